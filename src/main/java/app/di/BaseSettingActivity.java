package app.di;

import android.content.Context;

import com.welvidor.natives.ivp.IvpSettingActivity;

public abstract class BaseSettingActivity extends app.pay.BaseActivity implements uw.c_2 {
  /**
   * Volatile, so the double-checked read in y() sees a fully built manager.
   */
  public volatile ow.a_2 componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public BaseSettingActivity() {
    // Registered in the constructor so that injection runs from the context-available callback.
    this.addContextListener();
  }

  @Override
  public final ow.a_2 y() {
    // The first check skips the lock once the manager is set. The second check stops two threads
    // from each creating a manager.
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
   * The injected flag limits injection to one run per instance.
   */
  public void injectActivity() {
    if (!this.injected) {
      this.injected = true;
      ((SettingActivityGeneratedInjector) (this.q())).inject(
          (IvpSettingActivity) uw.g_2.a(this)
      );
    }
  }

  private void addContextListener() {
    this.addOnContextAvailableListener(new f.d_2() {
      @Override
      public void a(Context context) {
        BaseSettingActivity.this.injectActivity();
      }
    });
  }

  public ow.a_2 createComponentManager() {
    return new ow.a_2(this);
  }

  /**
   * Wraps the default factory with the Hilt factory so view models can receive injected
   * dependencies.
   */
  @Override
  public androidx.lifecycle.l_2.b_2 getDefaultViewModelProviderFactory(
  ) {
    return dagger.hilt.android.internal.lifecycle.a_2.a(
        this,
        super.getDefaultViewModelProviderFactory()
    );
  }

  @Override
  public final Object q() {
    return y().q();
  }
}
