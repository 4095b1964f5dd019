package app.startup;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ax.Factory;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ImManager_Factory implements Factory<ForegroundServiceController> {
  /**
   * Does not cache; each call constructs a new ForegroundServiceController.
   */
  @Override
  public ForegroundServiceController get() {
    return newInstance();
  }

  /**
   * Stateless, so one shared instance is returned; the holder defers creating it until first use.
   */
  public static ImManager_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ForegroundServiceController newInstance() {
    return new ForegroundServiceController();
  }

  public static final class InstanceHolder {
    public static final ImManager_Factory INSTANCE = new ImManager_Factory();

    public static ImManager_Factory getInstance() {
      return INSTANCE;
    }
  }
}
