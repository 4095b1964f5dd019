/*
 * Supplies ForegroundServiceController through Dagger's Factory interface; create always returns
 * the single factory object held in InstanceHolder.
 */
package app.startup;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Factory;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ForegroundServiceController_Factory implements Factory<ForegroundServiceController> {
  /**
   * Makes a new controller on each call; this method does not apply the Singleton scope recorded
   * above.
   */
  @Override
  public ForegroundServiceController get() {
    return newInstance();
  }

  public static ForegroundServiceController_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ForegroundServiceController newInstance() {
    return new ForegroundServiceController();
  }

  /**
   * As a nested holder, it creates INSTANCE when create first touches the class, following
   * class-initialization rules.
   */
  public static final class InstanceHolder {
    public static final ForegroundServiceController_Factory INSTANCE = new ForegroundServiceController_Factory();

    public static ForegroundServiceController_Factory getInstance() {
      return INSTANCE;
    }
  }
}
