/*
 * Gives the diamond exchange activity its Dagger Hilt injection. A listener added in the
 * constructor calls inject() once the context is available. inject() gets the component from a
 * lazily created ActivityComponentManager, casts it to DiamondExchangeEntryPoint and passes the
 * activity in. Only one manager is ever built, guarded by componentManagerLock.
 */
package withdraw;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.pay.BaseRechargeActivity;

import com.welvidor.natives.ivp.income.exchange.DiamondExchangeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DiamondExchangeActivity extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Stays true after the first inject() so repeated callbacks do not inject twice.
   */
  public boolean injected = false;

  public Hilt_DiamondExchangeActivity() {
    registerInjectListener();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Locked only while the field is still null; the second check inside stops two threads from
      // each creating a manager.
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
      injected = true;
      // Throws ClassCastException if the component does not implement DiamondExchangeEntryPoint.
      DiamondExchangeEntryPoint bindingsEntryPoint = ((DiamondExchangeEntryPoint) (generatedComponent()));
      DiamondExchangeActivity unsafeCasted = UnsafeCasts.unsafeCast(this);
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
