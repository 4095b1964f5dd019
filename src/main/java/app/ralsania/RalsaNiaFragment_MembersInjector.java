/*
 * Dagger members injector that writes three dependencies into a RalsaNiaFragment. Each provider is
 * read once per injectMembers call, in declaration order, and its result goes to a static setter
 * that assigns the field directly. The static setters can also be called alone to set a single
 * field without the providers.
 */
package app.ralsania;

import app.crypto.RealPersonStatusManager;
import app.chatroom.hilt.ChatRoomViewModel2;
import app.home.LoginStateHolder;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Fills three fields of RalsaNiaFragment. Provider names differ from the target fields; for
 * example, realCertStatusManagerProvider sets certStatusManager.
 */
@DaggerGenerated
@QualifierMetadata
public final class RalsaNiaFragment_MembersInjector implements MembersInjector<RalsaNiaFragment> {
  public final Provider<RealPersonStatusManager> realCertStatusManagerProvider;

  public final Provider<LoginStateHolder> authControllerProvider;

  public final Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;

  /**
   * Providers are stored as given; a null provider fails only when injectMembers calls get on it.
   */
  public RalsaNiaFragment_MembersInjector(
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<LoginStateHolder> authControllerProvider,
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider) {
    this.realCertStatusManagerProvider = realCertStatusManagerProvider;
    this.authControllerProvider = authControllerProvider;
    this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<RalsaNiaFragment> create(
      Provider<RealPersonStatusManager> realCertStatusManagerProvider,
      Provider<LoginStateHolder> authControllerProvider,
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider) {
    return new RalsaNiaFragment_MembersInjector(realCertStatusManagerProvider, authControllerProvider, chatRoomInMemoryDatasourceProvider);
  }

  @Override
  public void injectMembers(RalsaNiaFragment instance) {
    // get runs on every injection, so an unscoped provider may supply a fresh instance to each
    // fragment.
    injectRealCertStatusManager(instance, realCertStatusManagerProvider.get());
    injectAuthController(instance, authControllerProvider.get());
    injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
  }

  @InjectedFieldSignature("app.ralsania.RalsaNiaFragment.realCertStatusManager")
  public static void injectRealCertStatusManager(RalsaNiaFragment instance,
      RealPersonStatusManager realCertStatusManager) {
    // Direct assignment requires the target field to be non-private and visible from this package.
    instance.realCertStatusManager = realCertStatusManager;
  }

  @InjectedFieldSignature("app.ralsania.RalsaNiaFragment.authController")
  public static void injectAuthController(RalsaNiaFragment instance,
      LoginStateHolder authController) {
    instance.authController = authController;
  }

  @InjectedFieldSignature("app.ralsania.RalsaNiaFragment.chatRoomInMemoryDatasource")
  public static void injectChatRoomInMemoryDatasource(RalsaNiaFragment instance,
      ChatRoomViewModel2 chatRoomInMemoryDatasource) {
    instance.chatRoomInMemoryDatasource = chatRoomInMemoryDatasource;
  }
}
