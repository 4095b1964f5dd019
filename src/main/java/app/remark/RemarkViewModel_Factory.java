/*
 * Builds RemarkViewModel through assisted injection: create stores the application scope and
 * repository providers, and get joins them with a SavedStateHandle given per call.
 * RemarkViewModel_RemarkViewModelFactory_Impl sends each of its create calls here, so every view
 * model comes out of get.
 */
package app.remark;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

import androidx.lifecycle.SavedStateHandle;

/**
 * Holds the providers RemarkViewModel needs besides the SavedStateHandle, which only the caller of
 * get has.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RemarkViewModel_Factory {
  public final Provider<CoroutineScope> appScopeProvider;

  public final Provider<RemarkRepository> remarkRepoProvider;

  public RemarkViewModel_Factory(Provider<CoroutineScope> appScopeProvider,
      Provider<RemarkRepository> remarkRepoProvider) {
    this.appScopeProvider = appScopeProvider;
    this.remarkRepoProvider = remarkRepoProvider;
  }

  public static RemarkViewModel_Factory create(Provider<CoroutineScope> appScopeProvider,
      Provider<RemarkRepository> remarkRepoProvider) {
    return new RemarkViewModel_Factory(appScopeProvider, remarkRepoProvider);
  }

  public static RemarkViewModel newInstance(SavedStateHandle handle, CoroutineScope appScope,
      RemarkRepository remarkRepo) {
    return new RemarkViewModel(handle, appScope, remarkRepo);
  }

  /**
   * Calls each provider's get on every invocation, so whether the scope and repository are shared
   * between view models depends on how those providers are bound. The handle is passed through
   * unchanged.
   */
  public RemarkViewModel get(SavedStateHandle handle) {
    return newInstance(handle, appScopeProvider.get(), remarkRepoProvider.get());
  }
}
