package conversation;

import dagger.internal.DaggerGenerated;

import factory.InstanceFactory;
import provider.Provider;
import savedstate.SavedStateHandle;

/**
 * Adapts ConversationListViewModelFactory to the ConversationListViewModel.Factory interface and
 * passes the SavedStateHandle through unchanged.
 */
@DaggerGenerated
public final class ConversationListViewModelFactoryImpl implements ConversationListViewModel.Factory {
  public final ConversationListViewModelFactory delegateFactory;

  public ConversationListViewModelFactoryImpl(ConversationListViewModelFactory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConversationListViewModel create(SavedStateHandle savedStateHandle) {
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<ConversationListViewModel.Factory> createProvider(
      ConversationListViewModelFactory delegateFactory) {
    // InstanceFactory holds this one adapter, but each create call still builds a new ViewModel.
    return InstanceFactory.create(new ConversationListViewModelFactoryImpl(delegateFactory));
  }
}
