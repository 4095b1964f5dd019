package app.chatroom.hilt;

import ax.e_2;

import com.welvidor.rongim.chatroom.ChatRoomViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import jz.a_2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChatRoomViewModelFactory implements e_2<ChatRoomViewModel> {
  public final a_2<ChatRoomViewModel2> inMemoryDatasourceProvider;

  public final a_2<ChatRoomManager> managerProvider;

  public ChatRoomViewModelFactory(a_2<ChatRoomViewModel2> inMemoryDatasourceProvider,
      a_2<ChatRoomManager> managerProvider) {
    this.inMemoryDatasourceProvider = inMemoryDatasourceProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public ChatRoomViewModel get() {
    ChatRoomViewModel instance = newInstance(inMemoryDatasourceProvider.get());
    // Runs only after construction, so the constructor cannot rely on chatRoomManager; it is unset
    // until here.
    ChatRoomViewModelMembersInjector.injectChatRoomManager(instance, managerProvider.get());
    return instance;
  }

  public static ChatRoomViewModelFactory create(
      a_2<ChatRoomViewModel2> inMemoryDatasourceProvider,
      a_2<ChatRoomManager> managerProvider) {
    return new ChatRoomViewModelFactory(inMemoryDatasourceProvider, managerProvider);
  }

  public static ChatRoomViewModel newInstance(ChatRoomViewModel2 inMemoryDatasource) {
    return new ChatRoomViewModel(inMemoryDatasource);
  }
}
