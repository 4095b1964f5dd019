package app.audiocall;

import com.welvidor.ivp.core.data.dao.SocialGiftDao;

import app.invite.InviteHeartbeat;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Writes two fields of AudioHostCallingFragment directly; they must stay non-private and match the
 * names in the signatures.
 */
@QualifierMetadata
@DaggerGenerated
public final class AudioHostCallingFragmentInjector implements MembersInjector<AudioHostCallingFragment> {
    public final jz.a_2<SocialGiftDao> giftDaoProvider;

    public final jz.a_2<InviteHeartbeat> heartbeatManagerProvider;

    public AudioHostCallingFragmentInjector(jz.a_2<SocialGiftDao> giftDaoProvider,
            jz.a_2<InviteHeartbeat> heartbeatManagerProvider) {
        this.giftDaoProvider = giftDaoProvider;
        this.heartbeatManagerProvider = heartbeatManagerProvider;
    }

    @Override
    public void injectMembers(AudioHostCallingFragment instance) {
        // giftDao is assigned before heartbeatManager, and both are assigned before injectMembers
        // returns.
        injectGiftDao(instance, giftDaoProvider.get());
        injectHeartbeatManager(instance, heartbeatManagerProvider.get());
    }

    public static MembersInjector<AudioHostCallingFragment> create(
            jz.a_2<SocialGiftDao> giftDaoProvider, jz.a_2<InviteHeartbeat> heartbeatManagerProvider) {
        return new AudioHostCallingFragmentInjector(giftDaoProvider, heartbeatManagerProvider);
    }

    @InjectedFieldSignature("com.welvidor.natives.ivp.audio.calling.AudioHostCallingFragment.giftDao")
    public static void injectGiftDao(AudioHostCallingFragment instance, SocialGiftDao giftDao) {
        // Stores the provided value unchecked, so a null from the provider becomes a null field.
        instance.giftDao = giftDao;
    }

    @InjectedFieldSignature("com.welvidor.natives.ivp.audio.calling.AudioHostCallingFragment.heartbeatManager")
    public static void injectHeartbeatManager(AudioHostCallingFragment instance,
            InviteHeartbeat heartbeatManager) {
        instance.heartbeatManager = heartbeatManager;
    }
}
