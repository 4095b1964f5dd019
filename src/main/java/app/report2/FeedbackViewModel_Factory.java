/*
 * Builds FeedbackViewModel instances for Dagger by reading a SavedStateHandle from the held
 * provider each time one is needed.
 */
package app.report2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FeedbackViewModel_Factory {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public FeedbackViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Nothing is cached: every call asks the provider for a handle and constructs a new view model.
   */
  public FeedbackViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  /**
   * Only stores the provider; no handle is read until get runs.
   */
  public static FeedbackViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FeedbackViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds a handle build the model without any provider.
   */
  public static FeedbackViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new FeedbackViewModel(savedStateHandle);
  }
}
