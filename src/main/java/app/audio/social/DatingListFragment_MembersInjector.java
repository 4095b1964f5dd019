/*
 * Fills the three injected fields of a DatingListFragment through Dagger's MembersInjector
 * contract. The constructor or create stores one Provider per field. injectMembers then asks each
 * provider for a value and hands it to the matching static setter, which writes straight into the
 * fragment's field. The static setters need no provider, so a test or another injector can set one
 * field alone.
 */
package app.audio.social;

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
public final class DatingListFragment_MembersInjector implements MembersInjector<DatingListFragment> {
    /**
     * Held for the injector's whole life; a value is fetched from it only when injectMembers runs.
     */
    public final Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;
    public final Provider<RealPersonStatusManager> realCertStatusManagerProvider;
    public final Provider<LoginStateHolder> authControllerProvider;

    public DatingListFragment_MembersInjector(
            Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
            Provider<RealPersonStatusManager> realCertStatusManagerProvider,
            Provider<LoginStateHolder> authControllerProvider) {
        this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
        this.realCertStatusManagerProvider = realCertStatusManagerProvider;
        this.authControllerProvider = authControllerProvider;
    }

    /**
     * Same as calling the constructor, but typed to the MembersInjector interface for callers that
     * only need that.
     */
    public static MembersInjector<DatingListFragment> create(
            Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
            Provider<RealPersonStatusManager> realCertStatusManagerProvider,
            Provider<LoginStateHolder> authControllerProvider) {
        return new DatingListFragment_MembersInjector(chatRoomInMemoryDatasourceProvider, realCertStatusManagerProvider, authControllerProvider);
    }

    @Override
    public void injectMembers(DatingListFragment instance) {
        injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
        injectRealCertStatusManager(instance, realCertStatusManagerProvider.get());
        injectAuthController(instance, authControllerProvider.get());
    }

    /**
     * The annotation's string names the field this setter writes, and the assignment reaches that
     * field directly, so it can't be private.
     */
    @InjectedFieldSignature("app.audio.social.DatingListFragment.authController")
    public static void injectAuthController(DatingListFragment instance,
                                            LoginStateHolder authController) {
        instance.authController = authController;
    }

    @InjectedFieldSignature("app.audio.social.DatingListFragment.chatRoomInMemoryDatasource")
    public static void injectChatRoomInMemoryDatasource(DatingListFragment instance,
                                                        ChatRoomViewModel2 chatRoomInMemoryDatasource) {
        instance.chatRoomInMemoryDatasource = chatRoomInMemoryDatasource;
    }

    @InjectedFieldSignature("app.audio.social.DatingListFragment.realCertStatusManager")
    public static void injectRealCertStatusManager(DatingListFragment instance,
                                                   RealPersonStatusManager realCertStatusManager) {
        instance.realCertStatusManager = realCertStatusManager;
    }
}
