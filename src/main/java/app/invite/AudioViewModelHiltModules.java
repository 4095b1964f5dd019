/*
 * Registers AudioViewModel with Hilt: one module binds it into ViewModelComponent's string-keyed
 * ViewModel map, and the other adds the same key to the activity-retained key set that Hilt checks
 * before building from that map.
 */
package app.invite;

import com.welvidor.rongim.AudioViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import androidx.lifecycle.ViewModel;

@OriginatingElement(
    topLevelClass = AudioViewModel.class
)
public final class AudioViewModelHiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class AudioViewModelBindsModule {
    /**
     * Has no body because Dagger maps the parameter type to ViewModel, so AudioViewModel itself
     * must be injectable in ViewModelComponent.
     */
    @Binds
    @StringKey("com.welvidor.rongim.AudioViewModel")
    @IntoMap
    @HiltViewModelMap
    public abstract ViewModel bindAudioViewModel(AudioViewModel viewmodel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class AudioViewModelKeySetModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideAudioViewModelKey() {
      // Must equal the map key above.
      return "com.welvidor.rongim.AudioViewModel";
    }
  }
}
