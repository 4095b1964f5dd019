/*
 * Makes RongIMViewModel creatable through Hilt: BindsModule adds it under its class name to the
 * ViewModelComponent map, and KeyModule adds that name to a key set that Hilt reads to decide
 * whether a requested class comes from the map.
 */
package app.invite;

import com.welvidor.rongim.RongIMViewModel;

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
    topLevelClass = RongIMViewModel.class
)
public final class RongIMViewModelHiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * This key and the one returned by KeyModule must be the same string, the
     * view model's fully qualified class name.
     */
    @Binds
    @StringKey("com.welvidor.rongim.RongIMViewModel")
    @IntoMap
    @HiltViewModelMap
    public abstract ViewModel bindRongIMViewModel(RongIMViewModel viewmodel);
  }

  /**
   * Installed in the retained component rather than ViewModelComponent, so the key is known before
   * any view model component exists.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideRongIMViewModelKey() {
      return "com.welvidor.rongim.RongIMViewModel";
    }
  }
}
