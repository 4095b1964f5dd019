package app.conversation;

import android.content.res.Resources;

import lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;

import di.InstanceFactory;

import providers.Provider;

@DaggerGenerated
public final class ConversationViewModelFactoryImpl implements ConversationViewModel.Factory {
  public final ConversationViewModelDelegateFactory delegate;

  public ConversationViewModelFactoryImpl(ConversationViewModelDelegateFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public ConversationViewModel create(SavedStateHandle savedStateHandle, Resources resources) {
    return delegate.createConversationViewModel(savedStateHandle, resources);
  }

  public static Provider<ConversationViewModel.Factory> create(
      ConversationViewModelDelegateFactory delegateFactory) {
    // Wraps one fixed instance, so every get() hands back the same factory.
    return InstanceFactory.create(new ConversationViewModelFactoryImpl(delegateFactory));
  }
}
