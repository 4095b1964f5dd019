/*
 * Supplies one non-null string to the set marked by Hilt's view-model key-set qualifier. get() and
 * the static provideViewModelKey both end in KeyModule's method, and the factory holds no state,
 * so create() returns one shared instance.
 */
package app.mine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MineViewModelModules_KeyModule_ProvideViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideViewModelKey();
  }

  public static MineViewModelModules_KeyModule_ProvideViewModelKeyFactory create() {
    // The holder's static field is built when the holder class first loads, so every create() call
    // returns that same object.
    return ViewModelKeySetFactoryHolder.getInstance();
  }

  public static String provideViewModelKey() {
    // Reads the key from KeyModule, so this value follows any change made there.
    return Preconditions.checkNotNullFromProvides(MineViewModelModules.KeyModule.provideViewModelKey());
  }

  public static final class ViewModelKeySetFactoryHolder {
    public static final MineViewModelModules_KeyModule_ProvideViewModelKeyFactory INSTANCE = new MineViewModelModules_KeyModule_ProvideViewModelKeyFactory();

    public static MineViewModelModules_KeyModule_ProvideViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
