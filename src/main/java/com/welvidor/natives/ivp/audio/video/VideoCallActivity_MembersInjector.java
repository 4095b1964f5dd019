/*
 * Supplies an existing VideoCallActivity with the CallModeStore it injects as authController. The
 * provider is kept from construction, and injectMembers takes one value from it and writes that
 * value into the field.
 */
package com.welvidor.natives.ivp.audio.video;

import app.chat.CallModeStore;

import com.welvidor.natives.ivp.audio.video.VideoCallActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class VideoCallActivity_MembersInjector implements MembersInjector<VideoCallActivity> {
    public final Provider<CallModeStore> authControllerProvider;

    public VideoCallActivity_MembersInjector(Provider<CallModeStore> authControllerProvider) {
        this.authControllerProvider = authControllerProvider;
    }

    public static MembersInjector<VideoCallActivity> create(
            Provider<CallModeStore> authControllerProvider) {
        return new VideoCallActivity_MembersInjector(authControllerProvider);
    }

    /**
     * Until this runs, the activity's authController has not been set by injection.
     */
    @Override
    public void injectMembers(VideoCallActivity instance) {
        injectAuthController(instance, authControllerProvider.get());
    }

    /**
     * The field signature string is split over two lines, but joined it names the single field
     * authController.
     */
    @InjectedFieldSignature("com.welvidor.natives.ivp.audio.video.VideoCallActivity"
            + ".authController")
    public static void injectAuthController(VideoCallActivity instance,
            CallModeStore authController) {
        instance.authController = authController;
    }
}
