package app.remark;

import ax.InstanceFactory;

import dagger.internal.DaggerGenerated;

import jz.Provider;

import t6.SavedStateHandle;

@DaggerGenerated
public final class RemarkViewModelAssistedFactory implements RemarkViewModel.RemarkViewModelFactory {
  public final RemarkViewModelDependencies delegateFactory;

  public RemarkViewModelAssistedFactory(RemarkViewModelDependencies delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The handle is passed through unchanged; the delegate supplies the remaining dependencies.
   */
  @Override
  public RemarkViewModel create(SavedStateHandle handle) {
    return delegateFactory.createViewModel(handle);
  }

  /**
   * One factory object is created here and shared by all consumers.
   */
  public static Provider<RemarkViewModel.RemarkViewModelFactory> provider(
      RemarkViewModelDependencies delegateFactory) {
    return InstanceFactory.create(new RemarkViewModelAssistedFactory(delegateFactory));
  }
}
