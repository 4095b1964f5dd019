/*
 * Sets the authController field on a ConversationListViewModel after it is built. injectMembers
 * fills it from the held provider, and ConversationListViewModel_Factory.get calls the static
 * injectAuthController directly with a value of its own.
 */
package conversation;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.chat.CallModeStore;
import javax.inject.Provider;
import dagger.MembersInjector;

@DaggerGenerated
@QualifierMetadata
public final class ConversationListViewModel_MembersInjector implements MembersInjector<ConversationListViewModel> {
  public final Provider<CallModeStore> authControllerProvider;

  public ConversationListViewModel_MembersInjector(
      Provider<CallModeStore> authControllerProvider) {
    this.authControllerProvider = authControllerProvider;
  }

  public static MembersInjector<ConversationListViewModel> create(
      Provider<CallModeStore> authControllerProvider) {
    return new ConversationListViewModel_MembersInjector(authControllerProvider);
  }

  @Override
  public void injectMembers(ConversationListViewModel instance) {
    // Takes a new value from the provider on each call and replaces any earlier one.
    injectAuthController(instance, authControllerProvider.get());
  }

  /**
   * Assigns the field directly with no checks, so the field must stay visible to this package;
   * each call overwrites the previous value.
   */
  @InjectedFieldSignature("conversation.ConversationListViewModel.authController")
  public static void injectAuthController(ConversationListViewModel instance,
      CallModeStore authController) {
    instance.authController = authController;
  }
}
