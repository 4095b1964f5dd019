package app.remark;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import f10.CoroutineScope;

import jz.Provider;

import t6.SavedStateHandle;

/**
 * Holds the providers RemarkViewModel needs besides the SavedStateHandle, which only the caller of
 * createViewModel has.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RemarkViewModelDependencies {
  public final Provider<CoroutineScope> appScopeProvider;

  public final Provider<RemarkRepository> remarkRepoProvider;

  public RemarkViewModelDependencies(Provider<CoroutineScope> appScopeProvider,
      Provider<RemarkRepository> remarkRepoProvider) {
    this.appScopeProvider = appScopeProvider;
    this.remarkRepoProvider = remarkRepoProvider;
  }

  public static RemarkViewModelDependencies create(Provider<CoroutineScope> appScopeProvider,
      Provider<RemarkRepository> remarkRepoProvider) {
    return new RemarkViewModelDependencies(appScopeProvider, remarkRepoProvider);
  }

  public static RemarkViewModel newInstance(SavedStateHandle handle, CoroutineScope appScope,
      RemarkRepository remarkRepo) {
    return new RemarkViewModel(handle, appScope, remarkRepo);
  }

  /**
   * Resolves the scope and repository at call time, in the order the RemarkViewModel constructor
   * expects.
   */
  public RemarkViewModel createViewModel(SavedStateHandle handle) {
    return newInstance(handle, appScopeProvider.get(), remarkRepoProvider.get());
  }
}
