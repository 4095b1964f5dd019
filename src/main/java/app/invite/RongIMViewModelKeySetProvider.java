package app.invite;

import ax.Factory;
import ax.Preconditions;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Holds no state, so create() always returns the single shared instance.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RongIMViewModelKeySetProvider implements Factory<String> {
  @Override
  public String get() {
    return provideKeySet();
  }

  public static RongIMViewModelKeySetProvider create() {
    return InstanceHolder.getInstance();
  }

  /**
   * Yields the same key string as the binds module's map key; keep the two in step.
   */
  public static String provideKeySet() {
    return Preconditions.f(RongIMViewModelHiltModules.RongIMViewModelKeySetModule.provideRongIMViewModelKey());
  }

  public static final class InstanceHolder {
    public static final RongIMViewModelKeySetProvider INSTANCE = new RongIMViewModelKeySetProvider();

    public static RongIMViewModelKeySetProvider getInstance() {
      return INSTANCE;
    }
  }
}
