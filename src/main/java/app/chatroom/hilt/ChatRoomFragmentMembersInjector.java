package app.chatroom.hilt;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.crypto.RealPersonStatusManager;

import hw.b_2;
import jz.a_2;

@DaggerGenerated
@QualifierMetadata
public final class ChatRoomFragmentMembersInjector implements b_2<ChatRoomFragment> {
  public final a_2<ChatRoomViewModel2> chatRoomDatasourceProvider;

  public final a_2<MessageAdapter> adapterProvider;

  public final a_2<UserInMemoryDatasource> userDatasourceProvider;

  public final a_2<RealPersonStatusManager> certStatusProvider;

  public ChatRoomFragmentMembersInjector(
      a_2<ChatRoomViewModel2> chatRoomDatasourceProvider,
      a_2<MessageAdapter> adapterProvider,
      a_2<UserInMemoryDatasource> userDatasourceProvider,
      a_2<RealPersonStatusManager> certStatusProvider) {
    this.chatRoomDatasourceProvider = chatRoomDatasourceProvider;
    this.adapterProvider = adapterProvider;
    this.userDatasourceProvider = userDatasourceProvider;
    this.certStatusProvider = certStatusProvider;
  }

  @Override
  public void a(ChatRoomFragment instance) {
    // The setters do not depend on each other; the order only decides the sequence in which
    // providers are called.
    injectChatRoomDatasource(instance, chatRoomDatasourceProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectUserDatasource(instance, userDatasourceProvider.get());
    injectCertStatusManager(instance, certStatusProvider.get());
  }

  public static b_2<ChatRoomFragment> create(
      a_2<ChatRoomViewModel2> chatRoomDatasourceProvider,
      a_2<MessageAdapter> adapterProvider,
      a_2<UserInMemoryDatasource> userDatasourceProvider,
      a_2<RealPersonStatusManager> certStatusProvider) {
    return new ChatRoomFragmentMembersInjector(chatRoomDatasourceProvider, adapterProvider, userDatasourceProvider, certStatusProvider);
  }

  /**
   * The annotation strings are metadata; the assignment line alone decides which field receives
   * the value.
   */
  @InjectedFieldSignature("com.welvidor.rongim.chatroom.ChatRoomFragment.adapter")
  public static void injectAdapter(ChatRoomFragment instance, MessageAdapter adapter) {
    instance.adapter = adapter;
  }

  @InjectedFieldSignature("com.welvidor.rongim.chatroom.ChatRoomFragment.chatRoomInMemoryDatasource")
  public static void injectChatRoomDatasource(ChatRoomFragment instance,
      ChatRoomViewModel2 chatRoomInMemoryDatasource) {
    instance.chatRoomDatasource = chatRoomInMemoryDatasource;
  }

  @InjectedFieldSignature("com.welvidor.rongim.chatroom.ChatRoomFragment.realCertStatusManager")
  public static void injectCertStatusManager(ChatRoomFragment instance,
      RealPersonStatusManager realCertStatusManager) {
    instance.realCertStatusManager = realCertStatusManager;
  }

  @InjectedFieldSignature("com.welvidor.rongim.chatroom.ChatRoomFragment.userInMemoryDatasource")
  public static void injectUserDatasource(ChatRoomFragment instance,
      UserInMemoryDatasource userInMemoryDatasource) {
    instance.userInMemoryDatasource = userInMemoryDatasource;
  }
}
