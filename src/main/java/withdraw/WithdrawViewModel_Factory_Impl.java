/*
 * Adapts WithdrawViewModel_Factory to the WithdrawViewModel.Factory interface: create hands the
 * SavedStateHandle to the delegate's get, and createFactoryProvider wraps one adapter in a
 * provider that returns that same instance each time.
 */
package withdraw;

import dagger.internal.InstanceFactory;

import dagger.internal.DaggerGenerated;

import dagger.internal.Provider;

import androidx.lifecycle.SavedStateHandle;

@DaggerGenerated
public final class WithdrawViewModel_Factory_Impl implements WithdrawViewModel.Factory {
  public final WithdrawViewModel_Factory delegateFactory;

  public WithdrawViewModel_Factory_Impl(WithdrawViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WithdrawViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  public static Provider<WithdrawViewModel.Factory> createFactoryProvider(
      WithdrawViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WithdrawViewModel_Factory_Impl(delegateFactory));
  }
}
