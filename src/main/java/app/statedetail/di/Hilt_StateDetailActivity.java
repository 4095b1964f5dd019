/*
 * Base activity for StateDetailActivity that hooks it into Hilt. The constructor registers a
 * listener so that, once a context exists, inject() asks the lazily built activity component to
 * fill the activity's fields exactly once. getDefaultViewModelProviderFactory wraps the superclass
 * factory, so Hilt-bound view models come from the component.
 */
package app.statedetail.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.welvidor.natives.ivp.statedetail.StateDetailActivity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import app.pay.BaseRechargeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_StateDetailActivity extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_StateDetailActivity() {
        super();
        // Subclasses get their fields set without calling anything themselves, because injection
        // follows context availability rather than an onCreate override.
        _initHiltInternal();
    }

    public final void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second null check under the lock keeps a single manager even if two threads
                // pass the first check together.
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

    public void inject() {
        // Guarded by the flag, so only the first call injects and later calls return without
        // touching the component.
        if (!injected) {
            injected = true;
            ((StateDetailActivityInjector) generatedComponent()).injectStateDetailActivity((StateDetailActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
