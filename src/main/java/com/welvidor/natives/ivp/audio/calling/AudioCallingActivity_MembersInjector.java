/*
 * Supplies an existing AudioCallingActivity with its ForegroundServiceController. The provider
 * given to the constructor or to create is kept, and injectMembers asks it for a value and stores
 * that value in the activity's foregroundNotificationServiceManager field. Nothing is fetched
 * until injectMembers is called.
 */
package com.welvidor.natives.ivp.audio.calling;

import app.startup.ForegroundServiceController;

import com.welvidor.natives.ivp.audio.calling.AudioCallingActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AudioCallingActivity_MembersInjector implements MembersInjector<AudioCallingActivity> {
    public final Provider<ForegroundServiceController> foregroundNotificationServiceManagerProvider;

    public AudioCallingActivity_MembersInjector(
        Provider<ForegroundServiceController> foregroundNotificationServiceManagerProvider) {
        this.foregroundNotificationServiceManagerProvider = foregroundNotificationServiceManagerProvider;
    }

    /**
     * Makes one provider call per injection. Calling it twice on the same activity replaces the
     * field with whatever the provider returns the second time.
     */
    @Override
    public void injectMembers(AudioCallingActivity instance) {
        injectForegroundNotificationServiceManager(instance, foregroundNotificationServiceManagerProvider.get());
    }

    public static MembersInjector<AudioCallingActivity> create(
            Provider<ForegroundServiceController> foregroundNotificationServiceManagerProvider) {
        return new AudioCallingActivity_MembersInjector(foregroundNotificationServiceManagerProvider);
    }

    /**
     * Assigns the field directly, so a caller that already holds a controller can set it without a
     * provider.
     */
    @InjectedFieldSignature("com.welvidor.natives.ivp.audio.calling.AudioCallingActivity.foregroundNotificationServiceManager")
    public static void injectForegroundNotificationServiceManager(AudioCallingActivity instance,
            ForegroundServiceController foregroundNotificationServiceManager) {
        instance.foregroundNotificationServiceManager = foregroundNotificationServiceManager;
    }
}
