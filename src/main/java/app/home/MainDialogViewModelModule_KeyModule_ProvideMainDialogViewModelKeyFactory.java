/*
 * Supplies the MainDialogViewModel key string to Hilt's view-model key set. get() and the static
 * provideMainDialogViewModelKey() both read the key from KeyModule and null-check it. create()
 * hands out the one shared instance held by InstanceHolder.
 */
package app.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * There is no scope, so each get() calls the module again instead of caching. The qualifier routes
 * the string into the KeySet multibinding.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MainDialogViewModelModule_KeyModule_ProvideMainDialogViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    // The static method is reused, so callers with an instance and callers without one get the
    // same checked value.
    return provideMainDialogViewModelKey();
  }

  public static MainDialogViewModelModule_KeyModule_ProvideMainDialogViewModelKeyFactory create() {
    // No object is allocated here. Every caller shares the instance held by InstanceHolder.
    return InstanceHolder.getInstance();
  }

  /**
   * The key comes from KeyModule, so it matches the one in that module.
   */
  public static String provideMainDialogViewModelKey() {
    // checkNotNullFromProvides throws a NullPointerException if the key is null.
    return Preconditions.checkNotNullFromProvides(MainDialogViewModelModule.KeyModule.provideMainDialogViewModelKey());
  }

  /**
   * The instance is built when this holder class is first loaded.
   */
  public static final class InstanceHolder {
    public static final MainDialogViewModelModule_KeyModule_ProvideMainDialogViewModelKeyFactory INSTANCE = new MainDialogViewModelModule_KeyModule_ProvideMainDialogViewModelKeyFactory();

    public static MainDialogViewModelModule_KeyModule_ProvideMainDialogViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
