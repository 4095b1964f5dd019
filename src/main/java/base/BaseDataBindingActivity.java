/*
 * Gives the activity a lazily built Hilt component that field injection and generatedComponent
 * share, and a view-model factory wrapped around the default one; the injection guard makes
 * injection happen at most once per instance.
 */
package base;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.fatehome.FateActivityEntryPoint;
import app.pay.BaseRechargeActivity;
import com.welvidor.natives.ivp.mainpage.fate.filter.FateFilterActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Hilt base of FateFilterActivity: injects it once its context is available, through
 * FateActivityEntryPoint; view models come from Hilt's factory.
 */
public abstract class BaseDataBindingActivity extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile, so the unlocked first check in componentManager sees a manager built on another
     * thread.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public BaseDataBindingActivity() {
        // Runs in the constructor so the listener is in place before onCreate makes the context
        // available.
        registerInjectionListener();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // This second check under the lock keeps two threads from each building a manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public void injectIfNecessary() {
        // The flag is set before injecting, so a repeated context callback does nothing; the cast
        // assumes this instance is a FateFilterActivity.
        if (!injected) {
            injected = true;
            ((FateActivityEntryPoint) generatedComponent()).inject((FateFilterActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final void registerInjectionListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectIfNecessary();
                    }
                });
    }

    /**
     * creating ComponentManager
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds Hilt view models and hands all others to the default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
