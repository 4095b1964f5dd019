package app.chatroom.hilt;

import com.welvidor.rongim.chatroom.ChatRoomViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import hw.b_2;
import jz.a_2;

@DaggerGenerated
@QualifierMetadata
public final class ChatRoomViewModelMembersInjector implements b_2<ChatRoomViewModel> {
  public final a_2<ChatRoomManager> managerProvider;

  public ChatRoomViewModelMembersInjector(a_2<ChatRoomManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static b_2<ChatRoomViewModel> create(
      a_2<ChatRoomManager> managerProvider) {
    return new ChatRoomViewModelMembersInjector(managerProvider);
  }

  @Override
  public void a(ChatRoomViewModel instance) {
    injectChatRoomManager(instance, managerProvider.get());
  }

  @InjectedFieldSignature("com.welvidor.rongim.chatroom.ChatRoomViewModel.chatRoomManager")
  public static void injectChatRoomManager(ChatRoomViewModel instance,
      ChatRoomManager chatRoomManager) {
    // ChatRoomViewModel is in another package, so this field must be public.
    instance.chatRoomManager = chatRoomManager;
  }
}
