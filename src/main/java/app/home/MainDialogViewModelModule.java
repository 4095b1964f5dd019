package app.home;

import com.welvidor.natives.ivp.mainpage.MainDialogViewModel;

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
    topLevelClass = MainDialogViewModel.class
)
public final class MainDialogViewModelModule {
  @Module
  @InstallIn(f_2.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.welvidor.natives.ivp.mainpage.MainDialogViewModel")
    public abstract v0_2 bindMainDialogViewModel(MainDialogViewModel viewModel);
  }

  @Module
  @InstallIn(b_2.class)
  public static final class KeySetModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideMainDialogViewModelKey() {
      return "com.welvidor.natives.ivp.mainpage.MainDialogViewModel";
    }
  }
}
