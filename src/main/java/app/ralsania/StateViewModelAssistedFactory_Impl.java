package app.ralsania;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class StateViewModelAssistedFactory_Impl implements RalsaNiaViewModel.RalsaNiaViewModelFactory {
  public final StateViewModel_Factory delegateFactory;

  public StateViewModelAssistedFactory_Impl(StateViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RalsaNiaViewModel create(SavedStateHandle handle) {
    // Passes the handle through unchanged to the delegate.
    return delegateFactory.createViewModel(handle);
  }

  /**
   * The returned provider always hands out this one adapter instance.
   */
  public static Provider<RalsaNiaViewModel.RalsaNiaViewModelFactory> createFactoryProvider(
      StateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new StateViewModelAssistedFactory_Impl(delegateFactory));
  }
}
