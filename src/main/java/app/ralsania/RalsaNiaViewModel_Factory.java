/*
 * Keeps providers for the report repository and the login state holder, taken in through the
 * constructor or create(). get(handle) pairs the handle it is given with one value drawn from each
 * provider at that moment. It then passes all three to newInstance, which calls the
 * RalsaNiaViewModel constructor in the order handle, report repository, login state holder.
 */
package app.ralsania;

import androidx.lifecycle.SavedStateHandle;

import app.home.LoginStateHolder;
import app.social.ReportRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Builds RalsaNiaViewModel from a caller-supplied SavedStateHandle and two provided
 * dependencies. It implements no factory interface itself.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RalsaNiaViewModel_Factory {
  public final Provider<ReportRepository> reportUseCaseProvider;

  public final Provider<LoginStateHolder> authControllerProvider;

  public RalsaNiaViewModel_Factory(Provider<ReportRepository> reportUseCaseProvider,
      Provider<LoginStateHolder> authControllerProvider) {
    this.reportUseCaseProvider = reportUseCaseProvider;
    this.authControllerProvider = authControllerProvider;
  }

  /**
   * The handle cannot come from a provider, so each caller must pass the one that belongs to the
   * view model being built.
   */
  public RalsaNiaViewModel get(SavedStateHandle handle) {
    return newInstance(handle, reportUseCaseProvider.get(), authControllerProvider.get());
  }

  public static RalsaNiaViewModel_Factory create(Provider<ReportRepository> reportUseCaseProvider,
      Provider<LoginStateHolder> authControllerProvider) {
    return new RalsaNiaViewModel_Factory(reportUseCaseProvider, authControllerProvider);
  }

  public static RalsaNiaViewModel newInstance(SavedStateHandle handle,
      ReportRepository reportUseCase, LoginStateHolder authController) {
    return new RalsaNiaViewModel(handle, reportUseCase, authController);
  }
}
