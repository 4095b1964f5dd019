package conversation;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.chat.CallModeStore;
import provider.Provider;
import injector.MembersInjector;

@DaggerGenerated
@QualifierMetadata
public final class ConversationListViewModelMembersInjector implements MembersInjector<ConversationListViewModel> {
  public final Provider<CallModeStore> authControllerProvider;

  public ConversationListViewModelMembersInjector(
      Provider<CallModeStore> authControllerProvider) {
    this.authControllerProvider = authControllerProvider;
  }

  public static MembersInjector<ConversationListViewModel> create(
      Provider<CallModeStore> authControllerProvider) {
    return new ConversationListViewModelMembersInjector(authControllerProvider);
  }

  @Override
  public void injectMembers(ConversationListViewModel instance) {
    // Takes a new value from the provider on each call and replaces any earlier one.
    injectAuthController(instance, authControllerProvider.get());
  }

  @InjectedFieldSignature("com.welvidor.rongim.conversationlist.ConversationListViewModel.authController")
  public static void injectAuthController(ConversationListViewModel instance,
      CallModeStore authController) {
    instance.authController = authController;
  }
}
