package withdraw;

import ax.InstanceFactory;

import dagger.internal.DaggerGenerated;

import jz.Provider;

import t6.SavedStateHandle;

@DaggerGenerated
public final class DiamondViewModelAssistedFactory implements WithdrawViewModel.Factory {
  public final DiamondViewModelDependencies delegateFactory;

  public DiamondViewModelAssistedFactory(DiamondViewModelDependencies delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Only the SavedStateHandle comes from the caller; every other dependency comes from the
   * delegate.
   */
  @Override
  public WithdrawViewModel create(SavedStateHandle handle) {
    return delegateFactory.createViewModel(handle);
  }

  /**
   * Wraps a single factory object, so every consumer shares it.
   */
  public static Provider<WithdrawViewModel.Factory> provider(
      DiamondViewModelDependencies delegateFactory) {
    return InstanceFactory.create(new DiamondViewModelAssistedFactory(delegateFactory));
  }
}
