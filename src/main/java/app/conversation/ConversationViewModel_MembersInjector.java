/*
 * Writes ConversationViewModel's systemMessage and imConnectManager fields. injectMembers takes
 * one value from each stored provider. ConversationViewModel_Factory.get also calls the two static
 * setters directly right after construction, so both paths set the fields the same way.
 */
package app.conversation;

import com.welvidor.rongim.message.LocalSystemMessage;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.chat.RongConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class ConversationViewModel_MembersInjector implements MembersInjector<ConversationViewModel> {
  public final Provider<LocalSystemMessage> systemMessageProvider;

  public final Provider<RongConnectionManager> imConnectManagerProvider;

  /**
   * Only stores the providers. Each injectMembers call asks both of them again, so injecting one
   * view model twice calls each provider twice.
   */
  public ConversationViewModel_MembersInjector(Provider<LocalSystemMessage> systemMessageProvider,
      Provider<RongConnectionManager> imConnectManagerProvider) {
    this.systemMessageProvider = systemMessageProvider;
    this.imConnectManagerProvider = imConnectManagerProvider;
  }

  public static MembersInjector<ConversationViewModel> create(
      Provider<LocalSystemMessage> systemMessageProvider,
      Provider<RongConnectionManager> imConnectManagerProvider) {
    return new ConversationViewModel_MembersInjector(systemMessageProvider, imConnectManagerProvider);
  }

  @Override
  public void injectMembers(ConversationViewModel instance) {
    // Same order as in createConversationViewModel. If the first provider throws, imConnectManager
    // stays unset.
    injectSystemMessage(instance, systemMessageProvider.get());
    injectImConnectManager(instance, imConnectManagerProvider.get());
  }

  @InjectedFieldSignature("app.conversation.ConversationViewModel.imConnectManager")
  public static void injectImConnectManager(ConversationViewModel instance,
      RongConnectionManager imConnectManager) {
    // A direct write, so the field cannot be private. A second call overwrites the first value,
    // and a null value is stored as it is.
    instance.imConnectManager = imConnectManager;
  }

  @InjectedFieldSignature("app.conversation.ConversationViewModel.systemMessage")
  public static void injectSystemMessage(ConversationViewModel instance,
      LocalSystemMessage systemMessage) {
    // Same direct write for systemMessage, the field set first in both injectMembers and
    // ConversationViewModel_Factory.get.
    instance.systemMessage = systemMessage;
  }
}
