/*
 * Supplies the view-model key string from GreetingViewModelModule.KeyModule, marked for Hilt's
 * view-model key set; get just calls the static provider, and one shared stateless instance serves
 * every caller.
 */
package app.greet.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@DaggerGenerated
public final class GreetingViewModelModule_KeyModule_ProvideViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideViewModelKey();
  }

  public static GreetingViewModelModule_KeyModule_ProvideViewModelKeyFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provideViewModelKey() {
    // checkNotNullFromProvides throws if the module's provider returns null.
    return Preconditions.checkNotNullFromProvides(GreetingViewModelModule.KeyModule.provideViewModelKey());
  }

  /**
   * Holds the one instance that create hands out, built when this holder class loads.
   */
  public static final class InstanceHolder {
    public static final GreetingViewModelModule_KeyModule_ProvideViewModelKeyFactory INSTANCE = new GreetingViewModelModule_KeyModule_ProvideViewModelKeyFactory();

    public static GreetingViewModelModule_KeyModule_ProvideViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
