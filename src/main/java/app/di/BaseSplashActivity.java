/*
 * Hilt base for IvpSplashActivity, built on app.splash.BaseSplashActivity. That superclass shares
 * this class's simple name, so the extends clause names it in full. A listener added in the
 * constructor waits for the activity context, then casts the lazily created activity component to
 * EnterActivityEntryPoint and injects the activity once. The default ViewModel factory is wrapped
 * by Hilt's activity factory.
 */
package app.di;

import android.content.Context;

import com.welvidor.natives.ivp.IvpSplashActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseSplashActivity extends app.splash.BaseSplashActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the double-checked read in componentManager() sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Per-instance monitor guarding creation of componentManager.
   */
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public BaseSplashActivity() {
    this.addContextListener();
  }

  public void injectSplashActivity() {
    // Guarded by injected, so later context callbacks or direct calls do not inject again.
    if (!this.injected) {
      this.injected = true;
      ((EnterActivityEntryPoint) (this.generatedComponent()))
          .inject((IvpSplashActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first check avoids locking on every call; repeating it under the lock ensures
    // createComponentManager runs once even when two threads race.
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = this.createComponentManager();
        }
      }
    }

    return this.componentManager;
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory(
  ) {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * The anonymous listener keeps a reference to this activity and calls injectSplashActivity when
   * the context becomes available; it relies on the superclass chain providing
   * addOnContextAvailableListener.
   */
  public final void addContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        BaseSplashActivity.this.injectSplashActivity();
      }
    });
  }

  /**
   * Overridable factory for the manager; componentManager() calls it while holding
   * componentManagerLock.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
