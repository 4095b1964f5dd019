/*
 * Registers MineViewModel with Hilt in two halves. KeyModule adds the model's fully qualified name
 * to the view model key set in the activity-retained component. MineViewModelBindsModule maps the
 * same name to the instance in the view model component.
 */
package app.mine;

import com.welvidor.natives.ivp.mainpage.mine.MineViewModel;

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
    topLevelClass = MineViewModel.class
)
public final class MineViewModelModules {
  @Module
  @InstallIn(
      value = ActivityRetainedComponent.class
  )
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideViewModelKey() {
      return "com.welvidor.natives.ivp.mainpage.mine.MineViewModel";
    }
  }

  @Module
  @InstallIn(
      value = ViewModelComponent.class
  )
  public abstract static class MineViewModelBindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.welvidor.natives.ivp.mainpage.mine.MineViewModel")
    public abstract ViewModel bindViewModel(MineViewModel vm);
  }
}
