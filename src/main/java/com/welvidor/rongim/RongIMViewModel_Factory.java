package com.welvidor.rongim;

import com.welvidor.rongim.RongIMViewModel;

import app.chatroom.hilt.ChatRoomManager;
import app.chatroom.hilt.ChatRoomViewModel2;
import dagger.internal.Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Builds a RongIMViewModel with its no-argument constructor, then sets chatRoomManager and
 * chatRoomInMemoryDatasource from the providers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RongIMViewModel_Factory implements Factory<RongIMViewModel> {
  public final Provider<ChatRoomManager> chatRoomManagerProvider;

  public final Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;

  public RongIMViewModel_Factory(Provider<ChatRoomManager> chatRoomManagerProvider,
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider) {
    this.chatRoomManagerProvider = chatRoomManagerProvider;
    this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
  }

  @Override
  public RongIMViewModel get() {
    // Both fields are still null while the constructor runs; only code after this method returns
    // sees them.
    RongIMViewModel instance = newInstance();
    RongIMViewModel_MembersInjector.injectChatRoomManager(instance, chatRoomManagerProvider.get());
    RongIMViewModel_MembersInjector.injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
    return instance;
  }

  public static RongIMViewModel_Factory create(
      Provider<ChatRoomManager> chatRoomManagerProvider,
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider) {
    return new RongIMViewModel_Factory(chatRoomManagerProvider, chatRoomInMemoryDatasourceProvider);
  }

  /**
   * Returns an instance with neither field set.
   */
  public static RongIMViewModel newInstance() {
    return new RongIMViewModel();
  }
}
