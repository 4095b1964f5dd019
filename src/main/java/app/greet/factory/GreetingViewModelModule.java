package app.greet.factory;

import com.welvidor.natives.ivp.audio.greet.GreetingViewModel;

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
    topLevelClass = GreetingViewModel.class
)
public final class GreetingViewModelModule {

  /**
   * The map key below must equal the string in KeyModule. Hilt only creates view models
   * whose key appears in both the map and the key set.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class GreetingViewModelBindsModule {

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.welvidor.natives.ivp.audio.greet.GreetingViewModel")
    public abstract ViewModel bindViewModel(GreetingViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {

    /**
     * Installed in ActivityRetainedComponent, which is separate from the ViewModelComponent
     * binding above, so the two key strings have to be kept in sync by hand.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideViewModelKey() {
      return "com.welvidor.natives.ivp.audio.greet.GreetingViewModel";
    }
  }
}
