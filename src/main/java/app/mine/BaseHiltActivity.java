/*
 * Gives a recharge activity Hilt field injection. The constructor registers a context listener.
 * When the context becomes available, the listener calls inject, which runs once and passes this
 * activity to the WxGiftActivityEntryPoint of the generated component. That component comes from
 * one ActivityComponentManager, which is built lazily under double-checked locking and reused by
 * every later call. The default ViewModel factory is wrapped so that Hilt view models resolve
 * through this same activity.
 */
package app.mine;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.welvidor.natives.ivp.mainpage.mine.WxGiftActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import app.pay.BaseRechargeActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHiltActivity extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked first check in componentManager() never sees a partly
     * constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards inject so that fields are assigned at most once for each instance.
     */
    public boolean injected = false;

    public BaseHiltActivity() {
        // Injection waits for the context callback because the component cannot be built while the
        // constructor runs.
        this.initInjection();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public final void initInjection() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseHiltActivity.this.inject();
            }
        });
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before injecting. The cast to WxGiftActivity means a subclass of any
            // other type fails at runtime with a ClassCastException.
            this.injected = true;
            ((WxGiftActivityEntryPoint) this.generatedComponent()).inject((WxGiftActivity) UnsafeCasts.unsafeCast(this));
        }

    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
