package app.home;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.pay.BaseRechargeActivity;

import com.welvidor.natives.ivp.mainpage.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import f.d_2;

import ow.a_2;

import uw.c_2;
import uw.g_2;

/**
 * Base for MainActivity: holds the lazily built component and runs member injection from a
 * callback registered in the constructor.
 */
public abstract class HiltMainActivityBase extends BaseRechargeActivity implements c_2 {
    public volatile a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltMainActivityBase() {
        registerContextListener();
    }

    @Override
    public final a_2 y() {
        // Double-checked locking: volatile publishes a fully built manager to other threads, and
        // the recheck under componentLock creates only one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public final Object q() {
        return this.y().q();
    }

    public void injectActivity() {
        // Members are injected only once, on the first available context.
        if (!injected) {
            // The flag is set before injecting, so a failed cast or provider is never retried.
            injected = true;
            MainActivityEntryPoint entryPoint = (MainActivityEntryPoint) q();
            MainActivity userClass = (MainActivity) g_2.a(this);
            entryPoint.injectMainActivity(userClass);
        }
    }

    /**
     * Final and called from the constructor, so no subclass override runs before the subclass's
     * fields exist.
     */
    public final void registerContextListener() {
        addOnContextAvailableListener(new d_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory is handed to Hilt's activity factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
