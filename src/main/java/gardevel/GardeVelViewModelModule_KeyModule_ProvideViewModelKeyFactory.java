package gardevel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class GardeVelViewModelModule_KeyModule_ProvideViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideViewModelKey();
  }

  public static GardeVelViewModelModule_KeyModule_ProvideViewModelKeyFactory create() {
    return InstanceHolder.instance();
  }

  /**
   * Throws at once if the provides method ever returns null.
   */
  public static String provideViewModelKey() {
    return Preconditions.checkNotNullFromProvides(GardeVelViewModelModule.KeyModule.provideViewModelKey());
  }

  public static final class InstanceHolder {
    public static final GardeVelViewModelModule_KeyModule_ProvideViewModelKeyFactory INSTANCE = new GardeVelViewModelModule_KeyModule_ProvideViewModelKeyFactory();

    public static GardeVelViewModelModule_KeyModule_ProvideViewModelKeyFactory instance() {
      return INSTANCE;
    }
  }
}
