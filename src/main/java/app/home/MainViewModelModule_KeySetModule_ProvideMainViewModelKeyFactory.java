package app.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MainViewModelModule_KeySetModule_ProvideMainViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideMainViewModelKey();
  }

  public static MainViewModelModule_KeySetModule_ProvideMainViewModelKeyFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * The key comes from KeySetModule, so it matches the one in that module.
   */
  public static String provideMainViewModelKey() {
    return Preconditions.checkNotNullFromProvides(MainViewModelModule.KeySetModule.provideMainViewModelKey());
  }

  public static final class InstanceHolder {
    public static final MainViewModelModule_KeySetModule_ProvideMainViewModelKeyFactory INSTANCE = new MainViewModelModule_KeySetModule_ProvideMainViewModelKeyFactory();

    public static MainViewModelModule_KeySetModule_ProvideMainViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
