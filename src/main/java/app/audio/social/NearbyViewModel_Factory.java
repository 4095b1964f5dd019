/*
 * Builds a NearbyViewModel from the SavedStateHandle given at call time. The factory holds no
 * state or providers, so get just forwards to the static newInstance, and create makes a new empty
 * factory.
 */
package app.audio.social;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NearbyViewModel_Factory {
  public NearbyViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(savedStateHandle);
  }

  public static NearbyViewModel_Factory create() {
    return new NearbyViewModel_Factory();
  }

  public static NearbyViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new NearbyViewModel(savedStateHandle);
  }
}
