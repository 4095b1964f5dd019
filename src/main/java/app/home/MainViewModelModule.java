/*
 * Registers MainViewModel with Hilt's view-model support, pairing a map binding and a key-set
 * entry that share one class-name string.
 */
package app.home;

import com.welvidor.natives.ivp.mainpage.MainViewModel;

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
    topLevelClass = MainViewModel.class
)
public final class MainViewModelModule {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindsModule {
    /**
     * Binds MainViewModel into the Hilt view-model map of the view-model component, keyed by its
     * fully qualified class name, so Hilt's factory can build it.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.welvidor.natives.ivp.mainpage.MainViewModel")
    public abstract ViewModel bindMainViewModel(MainViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Contributes the same key to the activity-retained key set; renaming the class requires
     * changing both strings together.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideMainViewModelKey() {
      return "com.welvidor.natives.ivp.mainpage.MainViewModel";
    }
  }
}
