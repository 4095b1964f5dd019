/*
 * Hilt base placed on top of app.pay.BaseRechargeActivity for IvpSettingActivity. It creates an
 * ActivityComponentManager lazily, under double-checked locking. A context-available listener,
 * registered in the constructor, casts the manager's component to SettingActivityGeneratedInjector
 * and injects the activity once. It also wraps the default ViewModel factory with Hilt's activity
 * factory.
 */
package app.di;

import android.content.Context;

import com.welvidor.natives.ivp.IvpSettingActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseSettingActivity extends app.pay.BaseRechargeActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the double-checked read in componentManager() sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Per-instance monitor used only by componentManager(), so separate activities never contend for
   * it.
   */
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public BaseSettingActivity() {
    this.addContextListener();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The unsynchronized check skips locking once the manager exists. The second check inside the
    // lock stops two threads that arrive together from both creating a manager.
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = this.createComponentManager();
        }
      }
    }

    return this.componentManager;
  }

  public void injectActivity() {
    // The injected flag makes repeated context-available callbacks or direct calls harmless; only
    // the first one injects.
    if (!this.injected) {
      this.injected = true;
      ((SettingActivityGeneratedInjector) (this.generatedComponent())).inject(
          (IvpSettingActivity) UnsafeCasts.unsafeCast(this)
      );
    }
  }

  private void addContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        BaseSettingActivity.this.injectActivity();
      }
    });
  }

  /**
   * Public and not final, so a subclass can supply a different manager; componentManager() calls
   * it inside the lock, at most once per activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory(
  ) {
    // Hilt's factory handles the view models it knows about, and the superclass default factory
    // passed here handles the rest.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory()
    );
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
