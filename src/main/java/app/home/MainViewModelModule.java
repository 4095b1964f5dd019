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

import kw.b_2;
import kw.f_2;

import t6.v0_2;

@OriginatingElement(
    topLevelClass = MainViewModel.class
)
public final class MainViewModelModule {
  @Module
  @InstallIn(f_2.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.welvidor.natives.ivp.mainpage.MainViewModel")
    public abstract v0_2 bindMainViewModel(MainViewModel viewModel);
  }

  @Module
  @InstallIn(b_2.class)
  public static final class KeySetModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideMainViewModelKey() {
      return "com.welvidor.natives.ivp.mainpage.MainViewModel";
    }
  }
}
