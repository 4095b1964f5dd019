package app.invite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Holds no state, so create() always returns the single shared instance.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RongIMViewModelHiltModules_RongIMViewModelKeySetModule_ProvideRongIMViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideRongIMViewModelKey();
  }

  public static RongIMViewModelHiltModules_RongIMViewModelKeySetModule_ProvideRongIMViewModelKeyFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * Yields the same key string as the binds module's map key; keep the two in step.
   */
  public static String provideRongIMViewModelKey() {
    return Preconditions.checkNotNullFromProvides(RongIMViewModelHiltModules.RongIMViewModelKeySetModule.provideRongIMViewModelKey());
  }

  public static final class InstanceHolder {
    public static final RongIMViewModelHiltModules_RongIMViewModelKeySetModule_ProvideRongIMViewModelKeyFactory INSTANCE = new RongIMViewModelHiltModules_RongIMViewModelKeySetModule_ProvideRongIMViewModelKeyFactory();

    public static RongIMViewModelHiltModules_RongIMViewModelKeySetModule_ProvideRongIMViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
