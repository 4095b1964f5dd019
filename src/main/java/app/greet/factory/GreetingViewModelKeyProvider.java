package app.greet.factory;

import ax.Factory;
import ax.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@DaggerGenerated
public final class GreetingViewModelKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static GreetingViewModelKeyProvider create() {
    return InstanceHolder.getInstance();
  }

  public static String provideKey() {
    // Throws if the provides method returns null. The literal it returns cannot be null, so this
    // never fires here.
    return Preconditions.checkNotNullFromProvides(GreetingViewModelModule.GreetingKeySetModule.provideViewModelKey());
  }

  /**
   * Holder class: INSTANCE is created when this class is first loaded. The provider has no state,
   * so every create() shares the one instance.
   */
  public static final class InstanceHolder {
    public static final GreetingViewModelKeyProvider INSTANCE = new GreetingViewModelKeyProvider();

    public static GreetingViewModelKeyProvider getInstance() {
      return INSTANCE;
    }
  }
}
