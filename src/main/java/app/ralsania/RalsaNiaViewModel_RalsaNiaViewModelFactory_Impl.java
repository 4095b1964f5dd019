/*
 * Adapts RalsaNiaViewModel_Factory to the view model's assisted-factory interface. Each create
 * call forwards the SavedStateHandle to the delegate, which builds a fresh view model with
 * dependencies read at that moment.
 */
package app.ralsania;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import dagger.internal.Provider;

@DaggerGenerated
public final class RalsaNiaViewModel_RalsaNiaViewModelFactory_Impl implements RalsaNiaViewModel.RalsaNiaViewModelFactory {
  public final RalsaNiaViewModel_Factory delegateFactory;

  public RalsaNiaViewModel_RalsaNiaViewModelFactory_Impl(RalsaNiaViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RalsaNiaViewModel create(SavedStateHandle handle) {
    // Passes the handle through unchanged to the delegate.
    return delegateFactory.get(handle);
  }

  /**
   * The returned provider always hands out this one adapter instance.
   */
  public static Provider<RalsaNiaViewModel.RalsaNiaViewModelFactory> createFactoryProvider(
      RalsaNiaViewModel_Factory delegateFactory) {
    // The adapter is built here once, when the provider is made, not on each get.
    return InstanceFactory.create(new RalsaNiaViewModel_RalsaNiaViewModelFactory_Impl(delegateFactory));
  }
}
