/*
 * Implements ConversationViewModelFactory by forwarding create to ConversationViewModel_Factory.
 * The caller supplies the SavedStateHandle and Resources, and the delegate supplies every injected
 * dependency.
 */
package app.conversation;

import android.content.res.Resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;

import dagger.internal.InstanceFactory;

import dagger.internal.Provider;

@DaggerGenerated
public final class ConversationViewModel_ConversationViewModelFactory_Impl implements ConversationViewModel.ConversationViewModelFactory {
  public final ConversationViewModel_Factory delegate;

  public ConversationViewModel_ConversationViewModelFactory_Impl(ConversationViewModel_Factory delegate) {
    this.delegate = delegate;
  }

  @Override
  public ConversationViewModel create(SavedStateHandle savedStateHandle, Resources resources) {
    // Each call builds a new ConversationViewModel. Only this factory and its delegate are shared
    // between calls.
    return delegate.get(savedStateHandle, resources);
  }

  public static Provider<ConversationViewModel.ConversationViewModelFactory> createFactoryProvider(
      ConversationViewModel_Factory delegateFactory) {
    // Wraps one fixed instance, so every get() hands back the same factory.
    return InstanceFactory.create(new ConversationViewModel_ConversationViewModelFactory_Impl(delegateFactory));
  }
}
