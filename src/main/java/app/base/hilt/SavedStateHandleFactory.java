package app.base.hilt;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import t6.n0_2;

/**
 * Holds no state; create() returns a new, interchangeable factory, and every provide() builds a
 * new FemaleTaskViewModel.
 */
@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class SavedStateHandleFactory {
  public static SavedStateHandleFactory create() {
    return new SavedStateHandleFactory();
  }

  public static FemaleTaskViewModel newInstance(n0_2 savedStateHandle) {
    return new FemaleTaskViewModel(savedStateHandle);
  }

  public FemaleTaskViewModel provide(n0_2 savedStateHandle) {
    return newInstance(savedStateHandle);
  }
}
