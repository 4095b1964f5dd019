/*
 * Dagger field injector for ChatRoomViewModel's chatRoomManager. The factory uses its static
 * injectChatRoomManager directly, while injectMembers serves callers that already hold an
 * instance.
 */
package com.welvidor.rongim.chatroom;

import com.welvidor.rongim.chatroom.ChatRoomViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.chatroom.hilt.ChatRoomManager;

@DaggerGenerated
@QualifierMetadata
public final class ChatRoomViewModel_MembersInjector implements MembersInjector<ChatRoomViewModel> {
  /**
   * Resolved once per injectMembers call and not cached here.
   */
  public final Provider<ChatRoomManager> managerProvider;

  public ChatRoomViewModel_MembersInjector(Provider<ChatRoomManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<ChatRoomViewModel> create(
      Provider<ChatRoomManager> managerProvider) {
    return new ChatRoomViewModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(ChatRoomViewModel instance) {
    // This is the same write ChatRoomViewModel_Factory.get() performs, so both paths leave the
    // field set identically.
    injectChatRoomManager(instance, managerProvider.get());
  }

  /**
   * The string must match the field's full name. Renaming the field without regenerating breaks
   * injection.
   */
  @InjectedFieldSignature("com.welvidor.rongim.chatroom.ChatRoomViewModel.chatRoomManager")
  public static void injectChatRoomManager(ChatRoomViewModel instance,
      ChatRoomManager chatRoomManager) {
    // ChatRoomViewModel is in another package, so this field must be public.
    instance.chatRoomManager = chatRoomManager;
  }
}
