/*
 * Registers GardeVelViewModel in two parts. The binding module, installed in the view-model
 * component, puts the instance into the view-model map. The key module, installed in the
 * activity-retained component, adds a string key to the key set that marks which view models the
 * injecting factory may create.
 */
package gardevel;

import com.welvidor.natives.ivp.mainpage.fate.card.GardeVelViewModel;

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
    topLevelClass = GardeVelViewModel.class
)
public final class GardeVelViewModelModule {
  @Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class GardeVelBindingModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.welvidor.natives.ivp.mainpage.fate.card.GardeVelViewModel")
    public abstract ViewModel bindGardeVelViewModel(GardeVelViewModel vm);
  }

  @Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideViewModelKey() {
      // Must match the map key on bindGardeVelViewModel exactly, or the view model is not found by
      // the factory.
      return "com.welvidor.natives.ivp.mainpage.fate.card.GardeVelViewModel";
    }
  }
}
