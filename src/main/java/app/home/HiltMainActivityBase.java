/*
 * Gives the main activity Hilt dependency injection. The constructor registers a context-available
 * listener, and when a context first arrives it calls injectActivity, which gets the activity
 * component from the lazily built component manager and injects members through
 * MainActivityEntryPoint. One component manager is created under componentLock and then shared by
 * every generatedComponent call. The default ViewModel factory is wrapped so Hilt-bound view
 * models can be built for this activity.
 */
package app.home;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.pay.BaseRechargeActivity;

import com.welvidor.natives.ivp.mainpage.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltMainActivityBase extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltMainActivityBase() {
        registerContextListener();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Double-checked locking: the volatile field lets later calls skip the lock, and
                // this second check stops two racing threads from each building a manager.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    public void injectActivity() {
        // Members are injected only once, on the first available context.
        if (!injected) {
            injected = true;
            MainActivityEntryPoint entryPoint = (MainActivityEntryPoint) generatedComponent();
            // The unchecked cast assumes the running instance is a MainActivity, because the entry
            // point's inject method only accepts that type.
            MainActivity userClass = (MainActivity) UnsafeCasts.unsafeCast(this);
            entryPoint.injectMainActivity(userClass);
        }
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
