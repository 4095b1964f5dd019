/*
 * Injects dependencies into the remark activity through Dagger Hilt. The constructor registers a
 * context-available listener that calls inject(). inject() gets the activity component from a
 * lazily built ActivityComponentManager, casts it to RemarkEntryPoint and hands it the activity.
 * The manager field is shared state guarded by componentManagerLock.
 */
package app.remark;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.pay.BaseRechargeActivity;

import com.welvidor.natives.ivp.profile.remark.RemarkActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RemarkActivity extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked null check in componentManager() never sees a partly built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_RemarkActivity() {
    registerInjectListener();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked: the lock is only taken while the field is null, and the inner check keeps
    // racing threads from creating two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // Set before injecting so any later call returns at once instead of injecting again.
      injected = true;
      RemarkEntryPoint bindingsEntryPoint = ((RemarkEntryPoint) (generatedComponent()));
      RemarkActivity unsafeCasted = UnsafeCasts.unsafeCast(this);
      bindingsEntryPoint.inject(unsafeCasted);
    }
  }

  public final void registerInjectListener() {
    addOnContextAvailableListener(  new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
