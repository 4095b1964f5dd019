package app.home;

import ax.e_2;
import ax.k_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MainViewModelKeyProvider implements e_2<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static MainViewModelKeyProvider create() {
    return InstanceHolder.getInstance();
  }

  /**
   * The key comes from KeySetModule, so it matches the one in that module.
   */
  public static String provideKey() {
    return k_2.f(MainViewModelModule.KeySetModule.provideMainViewModelKey());
  }

  public static final class InstanceHolder {
    public static final MainViewModelKeyProvider INSTANCE = new MainViewModelKeyProvider();

    public static MainViewModelKeyProvider getInstance() {
      return INSTANCE;
    }
  }
}
