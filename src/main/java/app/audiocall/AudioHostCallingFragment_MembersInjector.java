/*
 * Fills AudioHostCallingFragment's two injected fields, a SocialGiftDao and an InviteHeartbeat,
 * from providers kept since construction. injectMembers fetches one value from each provider and
 * gives it to the matching static setter. That setter assigns the field named in its annotation.
 */
package app.audiocall;

import com.welvidor.ivp.core.data.dao.SocialGiftDao;

import app.invite.InviteHeartbeat;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AudioHostCallingFragment_MembersInjector implements MembersInjector<AudioHostCallingFragment> {
    public final Provider<SocialGiftDao> giftDaoProvider;

    public final Provider<InviteHeartbeat> heartbeatManagerProvider;

    /**
     * Stores both providers without fetching anything; a value is drawn only when injectMembers
     * runs.
     */
    public AudioHostCallingFragment_MembersInjector(Provider<SocialGiftDao> giftDaoProvider,
            Provider<InviteHeartbeat> heartbeatManagerProvider) {
        this.giftDaoProvider = giftDaoProvider;
        this.heartbeatManagerProvider = heartbeatManagerProvider;
    }

    @Override
    public void injectMembers(AudioHostCallingFragment instance) {
        injectGiftDao(instance, giftDaoProvider.get());
        injectHeartbeatManager(instance, heartbeatManagerProvider.get());
    }

    /**
     * Equivalent to the constructor, with the same argument order.
     */
    public static MembersInjector<AudioHostCallingFragment> create(
            Provider<SocialGiftDao> giftDaoProvider, Provider<InviteHeartbeat> heartbeatManagerProvider) {
        return new AudioHostCallingFragment_MembersInjector(giftDaoProvider, heartbeatManagerProvider);
    }

    @InjectedFieldSignature("app.audiocall.AudioHostCallingFragment.giftDao")
    public static void injectGiftDao(AudioHostCallingFragment instance, SocialGiftDao giftDao) {
        instance.giftDao = giftDao;
    }

    /**
     * Usable without an injector instance, and it sets only this one field.
     */
    @InjectedFieldSignature("app.audiocall.AudioHostCallingFragment.heartbeatManager")
    public static void injectHeartbeatManager(AudioHostCallingFragment instance,
            InviteHeartbeat heartbeatManager) {
        instance.heartbeatManager = heartbeatManager;
    }
}
