/*
 * Exposes the view model factory as a provider: createFactoryProvider wraps one Impl in an
 * InstanceFactory, so every get() returns that same Impl, while each create call builds a fresh
 * view model through the delegate.
 */
package conversation;

import dagger.internal.DaggerGenerated;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import androidx.lifecycle.SavedStateHandle;

/**
 * Adapts ConversationListViewModel_Factory to the ConversationListViewModel.ConversationListViewModelFactory interface and
 * passes the SavedStateHandle through unchanged.
 */
@DaggerGenerated
public final class ConversationListViewModel_ConversationListViewModelFactory_Impl implements ConversationListViewModel.ConversationListViewModelFactory {
  public final ConversationListViewModel_Factory delegateFactory;

  public ConversationListViewModel_ConversationListViewModelFactory_Impl(ConversationListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConversationListViewModel create(SavedStateHandle savedStateHandle) {
    // The delegate supplies the other dependencies from its own providers.
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<ConversationListViewModel.ConversationListViewModelFactory> createFactoryProvider(
      ConversationListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ConversationListViewModel_ConversationListViewModelFactory_Impl(delegateFactory));
  }
}
