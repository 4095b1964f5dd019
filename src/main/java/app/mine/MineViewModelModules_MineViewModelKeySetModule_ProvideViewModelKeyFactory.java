package app.mine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MineViewModelModules_MineViewModelKeySetModule_ProvideViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideViewModelKey();
  }

  public static MineViewModelModules_MineViewModelKeySetModule_ProvideViewModelKeyFactory create() {
    return ViewModelKeySetFactoryHolder.getInstance();
  }

  public static String provideViewModelKey() {
    // Reads the key from MineViewModelKeySetModule, so this value follows any change made there.
    return Preconditions.checkNotNullFromProvides(MineViewModelModules.MineViewModelKeySetModule.provideViewModelKey());
  }

  public static final class ViewModelKeySetFactoryHolder {
    public static final MineViewModelModules_MineViewModelKeySetModule_ProvideViewModelKeyFactory INSTANCE = new MineViewModelModules_MineViewModelKeySetModule_ProvideViewModelKeyFactory();

    public static MineViewModelModules_MineViewModelKeySetModule_ProvideViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
