/*
 * Fills AudioUserCallingFragment's two injected fields, a SocialGiftDao and an InviteHeartbeat,
 * the same way as the host screen's injector does. Providers are stored when the injector is
 * built. injectMembers later draws one value from each and passes it to a static setter that
 * assigns the field directly.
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
public final class AudioUserCallingFragment_MembersInjector implements MembersInjector<AudioUserCallingFragment> {
    public final Provider<SocialGiftDao> giftDaoProvider;

    public final Provider<InviteHeartbeat> heartbeatManagerProvider;

    /**
     * Keeps the two providers as given; neither is read here.
     */
    public AudioUserCallingFragment_MembersInjector(Provider<SocialGiftDao> giftDaoProvider,
            Provider<InviteHeartbeat> heartbeatManagerProvider) {
        this.giftDaoProvider = giftDaoProvider;
        this.heartbeatManagerProvider = heartbeatManagerProvider;
    }

    @Override
    public void injectMembers(AudioUserCallingFragment instance) {
        injectGiftDao(instance, giftDaoProvider.get());
        injectHeartbeatManager(instance, heartbeatManagerProvider.get());
    }

    /**
     * A factory method typed to the MembersInjector interface; it does what the constructor does.
     */
    public static MembersInjector<AudioUserCallingFragment> create(
            Provider<SocialGiftDao> giftDaoProvider, Provider<InviteHeartbeat> heartbeatManagerProvider) {
        return new AudioUserCallingFragment_MembersInjector(giftDaoProvider, heartbeatManagerProvider);
    }

    @InjectedFieldSignature("app.audiocall.AudioUserCallingFragment.giftDao")
    public static void injectGiftDao(AudioUserCallingFragment instance, SocialGiftDao giftDao) {
        instance.giftDao = giftDao;
    }

    /**
     * The annotation names the field written here, and the direct assignment needs that field to
     * be reachable from this package.
     */
    @InjectedFieldSignature("app.audiocall.AudioUserCallingFragment.heartbeatManager")
    public static void injectHeartbeatManager(AudioUserCallingFragment instance,
            InviteHeartbeat heartbeatManager) {
        instance.heartbeatManager = heartbeatManager;
    }
}
