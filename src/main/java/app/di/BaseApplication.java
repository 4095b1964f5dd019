/*
 * Hilt base for the app's Application class. It owns an ApplicationComponentManager whose supplier
 * builds the singleton component, with this application passed to ApplicationContextModule. In
 * onCreate it fetches that component through generatedComponent(), casts it to ApplicationInjector
 * and injects the running IvpApplication instance.
 */
package app.di;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.welvidor.natives.ivp.IvpApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * The supplier builds the app component, passing this application to ApplicationContextModule.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerHiltComponents_SingletonComponent.builder()
              .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
              .build();
        }
      });

  /**
   * Guards injectIfNeeded so inject runs at most once per application object, whether it is
   * reached from onCreate or called directly.
   */
  public boolean injected = false;

  public void injectIfNeeded() {
    if (!this.injected) {
      // Set before injecting; the cast that follows only succeeds when the running application is
      // an IvpApplication or a subclass of it.
      this.injected = true;
      ((ApplicationInjector) this.generatedComponent()).inject((IvpApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Injection runs before Application.onCreate, so a subclass that calls super.onCreate first,
    // as @CallSuper requires, can use its injected fields right after that call.
    this.injectIfNeeded();
    super.onCreate();
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
