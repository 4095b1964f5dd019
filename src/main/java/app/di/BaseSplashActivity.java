package app.di;

import android.content.Context;

import com.welvidor.natives.ivp.IvpSplashActivity;

public abstract class BaseSplashActivity extends app.splash.AbstractSplashActivity implements uw.c_2 {
  /**
   * Volatile, so the double-checked read in y() sees a fully built manager.
   */
  public volatile ow.a_2 componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public BaseSplashActivity() {
    // Registered in the constructor so that injection runs from the context-available callback.
    this.addContextListener();
  }

  /**
   * The injected flag limits injection to one run per instance.
   */
  public void injectSplashActivity() {
    if (!this.injected) {
      this.injected = true;
      ((SplashActivityInjector) (this.q()))
          .inject((IvpSplashActivity) uw.g_2.a(this));
    }
  }

  @Override
  public final ow.a_2 y() {
    // The first check avoids the lock once the manager is set. The second check inside the lock
    // stops a duplicate manager.
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = this.createComponentManager();
        }
      }
    }

    return this.componentManager;
  }

  /**
   * Wraps the default factory with the Hilt factory so view models can receive injected
   * dependencies.
   */
  @Override
  public androidx.lifecycle.l_2.b_2 getDefaultViewModelProviderFactory(
  ) {
    return dagger.hilt.android.internal.lifecycle.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object q() {
    return this.y().q();
  }

  public final void addContextListener() {
    this.addOnContextAvailableListener(new f.d_2() {
      @Override
      public void a(Context context) {
        BaseSplashActivity.this.injectSplashActivity();
      }
    });
  }

  public ow.a_2 createComponentManager() {
    return new ow.a_2(this);
  }
}
