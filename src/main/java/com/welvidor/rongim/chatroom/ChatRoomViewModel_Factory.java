/*
 * Dagger factory for ChatRoomViewModel. get() builds the view model from the ChatRoomViewModel2
 * provider via the constructor, then writes chatRoomManager from the second provider. Every get()
 * returns a new instance and draws once from each provider.
 */
package com.welvidor.rongim.chatroom;

import dagger.internal.Factory;

import com.welvidor.rongim.chatroom.ChatRoomViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;
import app.chatroom.hilt.ChatRoomManager;
import app.chatroom.hilt.ChatRoomViewModel2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChatRoomViewModel_Factory implements Factory<ChatRoomViewModel> {
  /**
   * Despite its name, this supplies the ChatRoomViewModel2 passed as the view model's only
   * constructor argument.
   */
  public final Provider<ChatRoomViewModel2> inMemoryDatasourceProvider;

  /**
   * Used only for the field injection after construction, never for the constructor.
   */
  public final Provider<ChatRoomManager> managerProvider;

  public ChatRoomViewModel_Factory(Provider<ChatRoomViewModel2> inMemoryDatasourceProvider,
      Provider<ChatRoomManager> managerProvider) {
    this.inMemoryDatasourceProvider = inMemoryDatasourceProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public ChatRoomViewModel get() {
    // Constructor injection comes first and field injection second, matching the order a
    // MembersInjector would apply.
    ChatRoomViewModel instance = newInstance(inMemoryDatasourceProvider.get());
    // Runs only after construction, so the constructor cannot rely on chatRoomManager; it is unset
    // until here.
    ChatRoomViewModel_MembersInjector.injectChatRoomManager(instance, managerProvider.get());
    return instance;
  }

  /**
   * Pairs with the constructor. The providers are held, not resolved, until get() runs.
   */
  public static ChatRoomViewModel_Factory create(
      Provider<ChatRoomViewModel2> inMemoryDatasourceProvider,
      Provider<ChatRoomManager> managerProvider) {
    return new ChatRoomViewModel_Factory(inMemoryDatasourceProvider, managerProvider);
  }

  public static ChatRoomViewModel newInstance(ChatRoomViewModel2 inMemoryDatasource) {
    return new ChatRoomViewModel(inMemoryDatasource);
  }
}
