/*
 * Fills the three injected fields of ConversationListContainerFragment from Dagger providers.
 * create builds an injector from the three providers. injectMembers takes one value from each
 * provider and hands it to the matching static setter. The setters write the fragment's fields
 * directly, and each can also be called alone to set one field.
 */
package conversation;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.chatroom.hilt.ChatRoomViewModel2;
import app.chat.CallModeStore;
import javax.inject.Provider;
import dagger.MembersInjector;

@DaggerGenerated
@QualifierMetadata
public final class ConversationListContainerFragment_MembersInjector implements MembersInjector<ConversationListContainerFragment> {
  public final Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;

  public final Provider<CallModeStore> authControllerProvider;

  public final Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider;

  public ConversationListContainerFragment_MembersInjector(
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
      Provider<CallModeStore> authControllerProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
    // The providers are stored as given. A null provider fails only later, when injectMembers
    // calls get() on it.
    this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
    this.authControllerProvider = authControllerProvider;
    this.userInMemoryDatasourceProvider = userInMemoryDatasourceProvider;
  }

  public static MembersInjector<ConversationListContainerFragment> create(
      Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider,
      Provider<CallModeStore> authControllerProvider,
      Provider<UserInMemoryDatasource> userInMemoryDatasourceProvider) {
    // Builds a new injector on every call and caches nothing.
    return new ConversationListContainerFragment_MembersInjector(chatRoomInMemoryDatasourceProvider, authControllerProvider, userInMemoryDatasourceProvider);
  }

  @Override
  public void injectMembers(ConversationListContainerFragment instance) {
    // Order follows field declaration. Each get() is a new request to its provider, and a second
    // call overwrites all three fields. Nothing checks for null.
    injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
    // Each field is written in turn. If an earlier get() throws, the fields after it stay unset.
    injectAuthController(instance, authControllerProvider.get());
    injectUserInMemoryDatasource(instance, userInMemoryDatasourceProvider.get());
  }

  /**
   * The annotation names the container fragment field this setter writes; keep it in step with
   * that field.
   */
  @InjectedFieldSignature("conversation.ConversationListContainerFragment.chatRoomInMemoryDatasource")
  public static void injectChatRoomInMemoryDatasource(ConversationListContainerFragment instance,
      ChatRoomViewModel2 chatRoomInMemoryDatasource) {
    // A direct write from Java works because a Kotlin lateinit var exposes its backing field with
    // the property's own visibility. Making the fragment field private would break this line.
    instance.chatRoomInMemoryDatasource = chatRoomInMemoryDatasource;
  }

  /**
   * The annotation string must carry the field name exactly as the fragment declares it,
   * authController, whatever the field's type is called.
   */
  @InjectedFieldSignature("conversation.ConversationListContainerFragment.authController")
  public static void injectAuthController(ConversationListContainerFragment instance,
      CallModeStore authController) {
    instance.authController = authController;
  }

  /**
   * This is the last write in injectMembers. Until it runs, reading userInMemoryDatasource on the
   * fragment throws, because the Kotlin field is lateinit.
   */
  @InjectedFieldSignature("conversation.ConversationListContainerFragment.userInMemoryDatasource")
  public static void injectUserInMemoryDatasource(ConversationListContainerFragment instance,
      UserInMemoryDatasource userInMemoryDatasource) {
    instance.userInMemoryDatasource = userInMemoryDatasource;
  }
}
