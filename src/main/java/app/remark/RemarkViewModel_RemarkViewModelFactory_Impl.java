/*
 * Adapts RemarkViewModel_Factory to the RemarkViewModel.RemarkViewModelFactory interface: a caller
 * holding only the interface passes a SavedStateHandle and gets a new view model from the
 * delegate.
 */
package app.remark;

import dagger.internal.InstanceFactory;

import dagger.internal.DaggerGenerated;

import dagger.internal.Provider;

import androidx.lifecycle.SavedStateHandle;

@DaggerGenerated
public final class RemarkViewModel_RemarkViewModelFactory_Impl implements RemarkViewModel.RemarkViewModelFactory {
  public final RemarkViewModel_Factory delegateFactory;

  public RemarkViewModel_RemarkViewModelFactory_Impl(RemarkViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RemarkViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  /**
   * Wraps one adapter in an InstanceFactory, so the returned provider hands back that same adapter
   * on each get.
   */
  public static Provider<RemarkViewModel.RemarkViewModelFactory> createFactoryProvider(
      RemarkViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RemarkViewModel_RemarkViewModelFactory_Impl(delegateFactory));
  }
}
