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

import kw.b_2;
import kw.f_2;

import t6.v0_2;

@OriginatingElement(
    topLevelClass = MineViewModel.class
)
public final class MineViewModelModules {
  @Module
  @InstallIn(
      value = b_2.class
  )
  public static final class MineViewModelKeySetModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideViewModelKey() {
      // Must equal the @StringKey on bindViewModel below, character for character.
      return "com.welvidor.natives.ivp.mainpage.mine.MineViewModel";
    }
  }

  @Module
  @InstallIn(
      value = f_2.class
  )
  public abstract static class MineViewModelBindsModule {
    /**
     * Contributes MineViewModel into the string-keyed view model map under the same key that the
     * key-set module provides.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.welvidor.natives.ivp.mainpage.mine.MineViewModel")
    public abstract v0_2 bindViewModel(MineViewModel vm);
  }
}
