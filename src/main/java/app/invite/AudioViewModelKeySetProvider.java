package app.invite;

import ax.Factory;
import ax.Preconditions;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Holds no state, so create() always returns the one shared instance.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AudioViewModelKeySetProvider implements Factory<String> {
  @Override
  public String get() {
    return provideKeySet();
  }

  public static AudioViewModelKeySetProvider create() {
    return InstanceHolder.getInstance();
  }

  /**
   * Yields the same key as the binds module's map key; change both together or neither.
   */
  public static String provideKeySet() {
    return Preconditions.f(AudioViewModelHiltModules.AudioViewModelKeySetModule.provideAudioViewModelKey());
  }

  public static final class InstanceHolder {
    public static final AudioViewModelKeySetProvider INSTANCE = new AudioViewModelKeySetProvider();

    public static AudioViewModelKeySetProvider getInstance() {
      return INSTANCE;
    }
  }
}
