/*
 * Supplies the string key of the RongIM view model that KeyModule provides, qualified as a member
 * of Hilt's view-model key set. Both get() and the static provideRongIMViewModelKey() ask
 * KeyModule again on every call. create() always hands back the same factory object, kept in
 * InstanceHolder.
 */
package app.invite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RongIMViewModelHiltModules_KeyModule_ProvideRongIMViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideRongIMViewModelKey();
  }

  public static RongIMViewModelHiltModules_KeyModule_ProvideRongIMViewModelKeyFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provideRongIMViewModelKey() {
    // If KeyModule returns null, checkNotNullFromProvides throws, so the key never reaches the key
    // set as null.
    return Preconditions.checkNotNullFromProvides(RongIMViewModelHiltModules.KeyModule.provideRongIMViewModelKey());
  }

  public static final class InstanceHolder {
    public static final RongIMViewModelHiltModules_KeyModule_ProvideRongIMViewModelKeyFactory INSTANCE = new RongIMViewModelHiltModules_KeyModule_ProvideRongIMViewModelKeyFactory();

    public static RongIMViewModelHiltModules_KeyModule_ProvideRongIMViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
