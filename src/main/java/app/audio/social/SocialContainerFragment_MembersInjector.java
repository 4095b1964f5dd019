/*
 * Fills SocialContainerFragment's four injected properties: a ChatRoomViewModel2, a
 * RealPersonStatusManager, a LoginStateHolder and a UserInMemoryDatasource. Each comes from a
 * Provider stored at construction, and injectMembers fetches one value per provider and hands it
 * to a static setter. The fragment declares these as Kotlin lateinit properties, whose backing
 * fields Java can reach, so each setter assigns the field directly. Its message wall view model is
 * not among them; it comes from the fragment's own viewModels delegate.
 */
package app.audio.social;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;

import app.chatroom.hilt.ChatRoomViewModel2;
import app.crypto.RealPersonStatusManager;
import app.home.LoginStateHolder;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SocialContainerFragment_MembersInjector implements MembersInjector<SocialContainerFragment> {
    /**
     * One provider per injected property; all four are kept for the injector's life and read only
     * by injectMembers.
     */
    public final Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;
    public final Provider<RealPersonStatusManager> realCertStatusManagerProvider;
    public final Provider<LoginStateHolder> authControllerProvider;
    public final Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider;

    public SocialContainerFragment_MembersInjector(
            Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
            Provider<RealPersonStatusManager> realCertStatusManagerProvider,
            Provider<LoginStateHolder> authControllerProvider,
            Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
        this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
        this.realCertStatusManagerProvider = realCertStatusManagerProvider;
        this.authControllerProvider = authControllerProvider;
        this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
    }

    /**
     * The argument order matches the constructor's, and each provider has a different type, so a
     * swapped pair fails to compile.
     */
    public static MembersInjector<SocialContainerFragment> create(
            Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
            Provider<RealPersonStatusManager> realCertStatusManagerProvider,
            Provider<LoginStateHolder> authControllerProvider,
            Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
        return new SocialContainerFragment_MembersInjector(chatRoomInMemoryDatasourceProvider, realCertStatusManagerProvider, authControllerProvider, userInMemoryDatasourceProvider);
    }

    @Override
    public void injectMembers(SocialContainerFragment instance) {
        injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
        injectRealCertStatusManager(instance, realCertStatusManagerProvider.get());
        injectAuthController(instance, authControllerProvider.get());
        injectUserInMemoryDatasource(instance, userInMemoryDatasourceProvider.get());

    }

    @InjectedFieldSignature("app.audio.social.SocialContainerFragment.authController")
    public static void injectAuthController(SocialContainerFragment instance,
                                            LoginStateHolder authController) {
        instance.authController = authController;
    }

    @InjectedFieldSignature("app.audio.social.SocialContainerFragment.chatRoomInMemoryDatasource")
    public static void injectChatRoomInMemoryDatasource(SocialContainerFragment instance,
                                                        ChatRoomViewModel2 chatRoomInMemoryDatasource) {
        instance.chatRoomInMemoryDatasource = chatRoomInMemoryDatasource;
    }

    @InjectedFieldSignature("app.audio.social.SocialContainerFragment.realCertStatusManager")
    public static void injectRealCertStatusManager(SocialContainerFragment instance,
                                                   RealPersonStatusManager realCertStatusManager) {
        instance.realCertStatusManager = realCertStatusManager;
    }

    /**
     * Like the other setters, it writes the field named in the annotation and can be called
     * without an injector instance, for example in a test.
     */
    @InjectedFieldSignature("app.audio.social.SocialContainerFragment.userInMemoryDatasource")
    public static void injectUserInMemoryDatasource(SocialContainerFragment instance,
                                                    UserInMemoryDatasource userInMemoryDatasource) {
        instance.userInMemoryDatasource = userInMemoryDatasource;
    }
}
