/*
 * Supplies the MainViewModel key string to Hilt's view-model key set. The instance get() and the
 * static provideMainViewModelKey() both go through KeyModule with a null check. create() returns
 * the one stateless instance from InstanceHolder.
 */
package app.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * This factory is unscoped, so nothing is cached and each get() asks KeyModule again. It feeds the
 * KeySet qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MainViewModelModule_KeyModule_ProvideMainViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideMainViewModelKey();
  }

  public static MainViewModelModule_KeyModule_ProvideMainViewModelKeyFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * The key comes from KeyModule, so it matches the one in that module.
   */
  public static String provideMainViewModelKey() {
    // The call throws right away if KeyModule ever returns null.
    return Preconditions.checkNotNullFromProvides(MainViewModelModule.KeyModule.provideMainViewModelKey());
  }

  /**
   * The JVM initialises this holder class once, on the first getInstance() call. Concurrent
   * create() calls therefore still see a single INSTANCE.
   */
  public static final class InstanceHolder {
    public static final MainViewModelModule_KeyModule_ProvideMainViewModelKeyFactory INSTANCE = new MainViewModelModule_KeyModule_ProvideMainViewModelKeyFactory();

    public static MainViewModelModule_KeyModule_ProvideMainViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
