package gardevel;

import di.Factory;
import di.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class GardeVelKeySetFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKeySet();
  }

  public static GardeVelKeySetFactory create() {
    return InstanceHolder.instance();
  }

  /**
   * Throws at once if the provides method ever returns null.
   */
  public static String provideKeySet() {
    return Preconditions.checkNotNullFromProvides(GardeVelViewModelModule.GardeVelKeyModule.provideViewModelKey());
  }

  public static final class InstanceHolder {
    public static final GardeVelKeySetFactory INSTANCE = new GardeVelKeySetFactory();

    public static GardeVelKeySetFactory instance() {
      return INSTANCE;
    }
  }
}
