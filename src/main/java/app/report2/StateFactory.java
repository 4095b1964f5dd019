package app.report2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import jz.a_2;
import t6.n0_2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StateFactory {
  public final a_2<n0_2> savedStateHandleProvider;

  public StateFactory(a_2<n0_2> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  public FeedbackViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static StateFactory create(a_2<n0_2> savedStateHandleProvider) {
    return new StateFactory(savedStateHandleProvider);
  }

  public static FeedbackViewModel newInstance(n0_2 savedStateHandle) {
    return new FeedbackViewModel(savedStateHandle);
  }
}
