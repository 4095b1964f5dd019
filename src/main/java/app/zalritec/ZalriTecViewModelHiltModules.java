package app.zalritec;

import androidx.lifecycle.ViewModel;
import com.welvidor.ivp.login.info.RequiredInfoViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The view-model bindings of the registration form, in the form of the app's other view-model
 * modules: each view model goes into Hilt's view-model map under its class name, and the same name
 * into the key set that tells HiltViewModelFactory which view models it builds.
 */
@OriginatingElement(
    topLevelClass = RequiredInfoViewModel.class
)
public final class ZalriTecViewModelHiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.welvidor.ivp.login.info.RequiredInfoViewModel")
    public abstract ViewModel bindRequiredInfoViewModel(RequiredInfoViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideRequiredInfoViewModelKey() {
      return "com.welvidor.ivp.login.info.RequiredInfoViewModel";
    }
  }
}
