/*
 * Supplies the audio view model's key string to Hilt's view-model key set. Both get() and the
 * static provideAudioViewModelKey read the key from AudioViewModelKeySetModule. create() hands out
 * the single instance kept in InstanceHolder.
 */
package app.invite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Holds no state, so create() always returns the one shared instance.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AudioViewModelHiltModules_AudioViewModelKeySetModule_ProvideAudioViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideAudioViewModelKey();
  }

  public static AudioViewModelHiltModules_AudioViewModelKeySetModule_ProvideAudioViewModelKeyFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * Yields the same key as the binds module's map key; change both together or neither.
   */
  public static String provideAudioViewModelKey() {
    // checkNotNullFromProvides throws if the module method returns null, so no null key reaches
    // the set.
    return Preconditions.checkNotNullFromProvides(AudioViewModelHiltModules.AudioViewModelKeySetModule.provideAudioViewModelKey());
  }

  /**
   * The holder is initialised on its first use, so INSTANCE is built once, and only when create()
   * is first called.
   */
  public static final class InstanceHolder {
    public static final AudioViewModelHiltModules_AudioViewModelKeySetModule_ProvideAudioViewModelKeyFactory INSTANCE = new AudioViewModelHiltModules_AudioViewModelKeySetModule_ProvideAudioViewModelKeyFactory();

    public static AudioViewModelHiltModules_AudioViewModelKeySetModule_ProvideAudioViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
