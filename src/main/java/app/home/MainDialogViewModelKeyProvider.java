package app.home;

import ax.e_2;
import ax.k_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MainDialogViewModelKeyProvider implements e_2<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static MainDialogViewModelKeyProvider create() {
    return InstanceHolder.getInstance();
  }

  /**
   * The key comes from KeySetModule, so it matches the one in that module.
   */
  public static String provideKey() {
    return k_2.f(MainDialogViewModelModule.KeySetModule.provideMainDialogViewModelKey());
  }

  /**
   * The instance is built when this holder class is first loaded.
   */
  public static final class InstanceHolder {
    public static final MainDialogViewModelKeyProvider INSTANCE = new MainDialogViewModelKeyProvider();

    public static MainDialogViewModelKeyProvider getInstance() {
      return INSTANCE;
    }
  }
}
