/*
 * Injects five dependencies into a VideoCallFragment. The constructor or create stores one
 * provider per dependency, and injectMembers asks each provider for a value in a fixed order. One
 * static setter per field then writes the value into the fragment, and each setter can also be
 * called on its own to set a single field. Every injectMembers call asks each provider again, so
 * whether the fragment gets shared or fresh objects depends on how each type is bound.
 */
package app.call.window;

import app.crypto.RealPersonStatusManager;
import app.invite.InviteHeartbeat;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;
import com.welvidor.ivp.core.data.dao.SocialGiftDao;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Fills five VideoCallFragment fields, each from its own provider, when the fragment's inject()
 * runs.
 */
@QualifierMetadata
@DaggerGenerated
public final class VideoCallFragment_MembersInjector implements MembersInjector<VideoCallFragment> {
    public final Provider<UserInMemoryDatasource> userDatasourceProvider;

    /**
     * Feeds the realCertStatusManager field. The provider and the field have different names, and
     * injectMembers pairs them.
     */
    public final Provider<RealPersonStatusManager> certStatusManagerProvider;

    public final Provider<CoroutineScope> appScopeProvider;

    public final Provider<SocialGiftDao> giftDaoProvider;

    /**
     * Provider for the heartbeatManager field, asked last during injectMembers.
     */
    public final Provider<InviteHeartbeat> heartbeatManagerProvider;

    /**
     * Providers are only stored here. Nothing is fetched until injectMembers runs.
     */
    public VideoCallFragment_MembersInjector(
            Provider<UserInMemoryDatasource> userDatasourceProvider,
            Provider<RealPersonStatusManager> certStatusManagerProvider,
            Provider<CoroutineScope> appScopeProvider, Provider<SocialGiftDao> giftDaoProvider,
            Provider<InviteHeartbeat> heartbeatManagerProvider) {
        this.userDatasourceProvider = userDatasourceProvider;
        this.certStatusManagerProvider = certStatusManagerProvider;
        this.appScopeProvider = appScopeProvider;
        this.giftDaoProvider = giftDaoProvider;
        this.heartbeatManagerProvider = heartbeatManagerProvider;
    }

    /**
     * Does the same as the constructor. Because all five provider types differ, passing them in
     * the wrong order fails to compile.
     */
    public static MembersInjector<VideoCallFragment> create(
            Provider<UserInMemoryDatasource> userDatasourceProvider,
            Provider<RealPersonStatusManager> certStatusManagerProvider,
            Provider<CoroutineScope> appScopeProvider, Provider<SocialGiftDao> giftDaoProvider,
            Provider<InviteHeartbeat> heartbeatManagerProvider) {
        return new VideoCallFragment_MembersInjector(userDatasourceProvider, certStatusManagerProvider, appScopeProvider, giftDaoProvider, heartbeatManagerProvider);
    }

    @Override
    public void injectMembers(VideoCallFragment instance) {
        // Fields are filled one at a time in this order. If a provider throws, the earlier fields
        // stay set and the later ones stay unset.
        injectUserInMemoryDatasource(instance, userDatasourceProvider.get());
        injectRealCertStatusManager(instance, certStatusManagerProvider.get());
        injectAppScope(instance, appScopeProvider.get());
        injectGiftDao(instance, giftDaoProvider.get());
        injectHeartbeatManager(instance, heartbeatManagerProvider.get());
    }

    /**
     * Each setter writes the field directly, so renaming a field, changing its type or hiding it
     * from this package breaks this class. The string records which field is targeted.
     */
    @InjectedFieldSignature("com.welvidor.natives.ivp.audio.video.VideoCallFragment"
            + ".userInMemoryDatasource")
    public static void injectUserInMemoryDatasource(VideoCallFragment instance,
            UserInMemoryDatasource userInMemoryDatasource) {
        // Plain assignment: a null returned by the provider is stored as it is, with no check
        // here.
        instance.userInMemoryDatasource = userInMemoryDatasource;
    }

    @InjectedFieldSignature("com.welvidor.natives.ivp.audio.video.VideoCallFragment"
            + ".realCertStatusManager")
    public static void injectRealCertStatusManager(VideoCallFragment instance,
            RealPersonStatusManager realCertStatusManager) {
        instance.realCertStatusManager = realCertStatusManager;
    }

    @InjectedFieldSignature("app.call.window.VideoCallFragment.appScope")
    public static void injectAppScope(VideoCallFragment instance, CoroutineScope appScope) {
        // The scope's lifetime comes from its binding, not from the fragment.
        instance.appScope = appScope;
    }

    @InjectedFieldSignature("app.call.window.VideoCallFragment.giftDao")
    public static void injectGiftDao(VideoCallFragment instance, SocialGiftDao giftDao) {
        // Each injectMembers call replaces giftDao with whatever the provider returns at that
        // moment.
        instance.giftDao = giftDao;
    }

    @InjectedFieldSignature("com.welvidor.natives.ivp.audio.video.VideoCallFragment"
            + ".heartbeatManager")
    public static void injectHeartbeatManager(VideoCallFragment instance,
            InviteHeartbeat heartbeatManager) {
        instance.heartbeatManager = heartbeatManager;
    }
}
