package app.di;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.welvidor.natives.ivp.IvpApplication;

public abstract class BaseApplication extends Application implements uw.c_2 {
  /**
   * The supplier builds the app component, passing this application to qw.c_2.
   */
  public final ow.d_2 componentManager = new ow.d_2(
      new ow.f_2() {
        @Override
        public Object get() {
          return DaggerAppComponent.builder()
              .applicationModule(new qw.c_2(BaseApplication.this))
              .build();
        }
      });

  public boolean injected = false;

  /**
   * The injected flag makes injection run at most once per instance.
   */
  public void injectIfNeeded() {
    if (!this.injected) {
      this.injected = true;
      ((ApplicationInjector) this.q()).inject((IvpApplication) uw.g_2.a(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Injection runs before super.onCreate, so fields are already set when the base onCreate code
    // runs.
    this.injectIfNeeded();
    super.onCreate();
  }

  @Override
  public final ow.d_2 y() {
    return componentManager;
  }

  @Override
  public final Object q() {
    return y().q();
  }
}
