package com.welvidor.rongim;

import com.welvidor.rongim.RongIMViewModel;

import app.chatroom.hilt.ChatRoomManager;
import app.chatroom.hilt.ChatRoomViewModel2;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets chatRoomManager and chatRoomInMemoryDatasource on an already constructed RongIMViewModel.
 * RongIMViewModel_Factory uses only the static setters.
 */
@QualifierMetadata
@DaggerGenerated
public final class RongIMViewModel_MembersInjector implements MembersInjector<RongIMViewModel> {
  public final Provider<ChatRoomManager> chatRoomManagerProvider;

  public final Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;

  public RongIMViewModel_MembersInjector(Provider<ChatRoomManager> chatRoomManagerProvider,
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider) {
    this.chatRoomManagerProvider = chatRoomManagerProvider;
    this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
  }

  public static MembersInjector<RongIMViewModel> create(
      Provider<ChatRoomManager> chatRoomManagerProvider,
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider) {
    return new RongIMViewModel_MembersInjector(chatRoomManagerProvider, chatRoomInMemoryDatasourceProvider);
  }

  @Override
  public void injectMembers(RongIMViewModel instance) {
    // chatRoomManager is set before chatRoomInMemoryDatasource. Each call fetches afresh, so
    // re-injecting may swap both objects.
    injectChatRoomManager(instance, chatRoomManagerProvider.get());
    injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
  }

  /**
   * Writes the field from another package, so RongIMViewModel must keep chatRoomManager public
   * under this exact name.
   */
  @InjectedFieldSignature("com.welvidor.rongim.RongIMViewModel.chatRoomManager")
  public static void injectChatRoomManager(RongIMViewModel instance,
      ChatRoomManager chatRoomManager) {
    instance.chatRoomManager = chatRoomManager;
  }

  /**
   * The same rule applies to chatRoomInMemoryDatasource, which holds a ChatRoomViewModel2.
   */
  @InjectedFieldSignature("com.welvidor.rongim.RongIMViewModel.chatRoomInMemoryDatasource")
  public static void injectChatRoomInMemoryDatasource(RongIMViewModel instance,
      ChatRoomViewModel2 chatRoomInMemoryDatasource) {
    instance.chatRoomInMemoryDatasource = chatRoomInMemoryDatasource;
  }
}
