/*
 * Sets ChatRoomFragment's four injected fields from their providers. The constructor or create()
 * takes the providers, and injectMembers calls each provider once and hands the result to a static
 * setter that writes the field directly, so those fields must be reachable from this package.
 * Whether a call yields a shared object depends on the binding: ChatRoomViewModel2's factory
 * carries Singleton scope metadata, while MessageAdapter is unscoped and each injection gets a new
 * one.
 */
package app.chatroom.hilt;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.crypto.RealPersonStatusManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * The qualifier metadata is empty, so every field is matched by its plain type.
 */
@DaggerGenerated
@QualifierMetadata
public final class ChatRoomFragment_MembersInjector implements MembersInjector<ChatRoomFragment> {
  /**
   * Feeds the chatRoomInMemoryDatasource field, not a field of its own name.
   */
  public final Provider<ChatRoomViewModel2> chatRoomDatasourceProvider;

  public final Provider<MessageAdapter> adapterProvider;

  public final Provider<UserInMemoryDatasource> userDatasourceProvider;

  public final Provider<RealPersonStatusManager> certStatusProvider;

  public ChatRoomFragment_MembersInjector(
      Provider<ChatRoomViewModel2> chatRoomDatasourceProvider,
      Provider<MessageAdapter> adapterProvider,
      Provider<UserInMemoryDatasource> userDatasourceProvider,
      Provider<RealPersonStatusManager> certStatusProvider) {
    this.chatRoomDatasourceProvider = chatRoomDatasourceProvider;
    this.adapterProvider = adapterProvider;
    this.userDatasourceProvider = userDatasourceProvider;
    this.certStatusProvider = certStatusProvider;
  }

  @Override
  public void injectMembers(ChatRoomFragment instance) {
    // The setters do not depend on each other; the order only decides the sequence in which
    // providers are called.
    injectChatRoomInMemoryDatasource(instance, chatRoomDatasourceProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectUserInMemoryDatasource(instance, userDatasourceProvider.get());
    injectRealCertStatusManager(instance, certStatusProvider.get());
  }

  /**
   * Same as calling the constructor with the four providers in this order.
   */
  public static MembersInjector<ChatRoomFragment> create(
      Provider<ChatRoomViewModel2> chatRoomDatasourceProvider,
      Provider<MessageAdapter> adapterProvider,
      Provider<UserInMemoryDatasource> userDatasourceProvider,
      Provider<RealPersonStatusManager> certStatusProvider) {
    return new ChatRoomFragment_MembersInjector(chatRoomDatasourceProvider, adapterProvider, userDatasourceProvider, certStatusProvider);
  }

  /**
   * The annotation strings are metadata; the assignment line alone decides which field receives
   * the value.
   */
  @InjectedFieldSignature("app.chatroom.hilt.ChatRoomFragment.adapter")
  public static void injectAdapter(ChatRoomFragment instance, MessageAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * The field keeps a datasource name while its type is ChatRoomViewModel2; a rename or type
   * change on either side must be matched here.
   */
  @InjectedFieldSignature("app.chatroom.hilt.ChatRoomFragment.chatRoomInMemoryDatasource")
  public static void injectChatRoomInMemoryDatasource(ChatRoomFragment instance,
      ChatRoomViewModel2 chatRoomInMemoryDatasource) {
    instance.chatRoomInMemoryDatasource = chatRoomInMemoryDatasource;
  }

  @InjectedFieldSignature("app.chatroom.hilt.ChatRoomFragment.realCertStatusManager")
  public static void injectRealCertStatusManager(ChatRoomFragment instance,
      RealPersonStatusManager realCertStatusManager) {
    // No null check: whatever the provider returns is stored.
    instance.realCertStatusManager = realCertStatusManager;
  }

  @InjectedFieldSignature("app.chatroom.hilt.ChatRoomFragment.userInMemoryDatasource")
  public static void injectUserInMemoryDatasource(ChatRoomFragment instance,
      UserInMemoryDatasource userInMemoryDatasource) {
    instance.userInMemoryDatasource = userInMemoryDatasource;
  }
}
