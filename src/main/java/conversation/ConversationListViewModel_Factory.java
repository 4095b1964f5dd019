/*
 * Builds ConversationListViewModel in two steps. The constructor gets the caller's
 * SavedStateHandle and a RemarkRepository from its provider, and the CallModeStore is then set as
 * a member through ConversationListViewModel_MembersInjector.
 */
package conversation;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.remark.RemarkRepository;
import app.chat.CallModeStore;
import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConversationListViewModel_Factory {
  public final Provider<RemarkRepository> remarkRepositoryProvider;

  public final Provider<CallModeStore> authControllerProvider;

  public ConversationListViewModel_Factory(Provider<RemarkRepository> remarkRepositoryProvider,
      Provider<CallModeStore> authControllerProvider) {
    this.remarkRepositoryProvider = remarkRepositoryProvider;
    this.authControllerProvider = authControllerProvider;
  }

  public ConversationListViewModel get(SavedStateHandle savedStateHandle) {
    // authController is set only after the constructor returns, so the view model's constructor
    // and init code can't read it yet.
    ConversationListViewModel instance = newInstance(savedStateHandle, remarkRepositoryProvider.get());
    ConversationListViewModel_MembersInjector.injectAuthController(instance, authControllerProvider.get());
    return instance;
  }

  public static ConversationListViewModel_Factory create(
      Provider<RemarkRepository> remarkRepositoryProvider,
      Provider<CallModeStore> authControllerProvider) {
    return new ConversationListViewModel_Factory(remarkRepositoryProvider, authControllerProvider);
  }

  /**
   * Runs only the constructor call; a view model made here has no authController until it is
   * injected separately.
   */
  public static ConversationListViewModel newInstance(SavedStateHandle savedStateHandle,
      RemarkRepository remarkRepository) {
    return new ConversationListViewModel(savedStateHandle, remarkRepository);
  }
}
