/*
 * Makes FemaleTaskViewModel objects, each from the SavedStateHandle its caller passes in. Nothing
 * is cached, so every get or newInstance call returns a new view model.
 */
package app.base.hilt;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import androidx.lifecycle.SavedStateHandle;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class FemaleTaskViewModel_Factory {
  /**
   * Returns a new factory on each call; no instance is shared.
   */
  public static FemaleTaskViewModel_Factory create() {
    return new FemaleTaskViewModel_Factory();
  }

  public static FemaleTaskViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new FemaleTaskViewModel(savedStateHandle);
  }

  public FemaleTaskViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(savedStateHandle);
  }
}
