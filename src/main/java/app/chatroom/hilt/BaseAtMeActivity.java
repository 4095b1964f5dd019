package app.chatroom.hilt;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.welvidor.rongim.chatroom.AtMeActivity;

import app.pay.BaseRechargeActivity;

import ow.a_2;

import uw.c_2;
import uw.g_2;

/**
 * Activity base that injects AtMeActivity fields when its context first becomes available.
 */
public abstract class BaseAtMeActivity extends BaseRechargeActivity
        implements c_2 {
    public volatile a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseAtMeActivity() {
        // Registered in the constructor so the listener exists before the context-available
        // callback fires.
        registerListener();
    }

    @Override
    public final Object q() {
        return y().q();
    }

    @Override
    public final a_2 y() {
        // Double-checked locking; volatile keeps the unlocked read from seeing a half-built
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public void injectIfNecessary() {
        if (!injected) {
            // Set before injecting, so repeated context callbacks inject only once.
            injected = true;
            ((AtMeActivityInjector) q())
                    .injectAtMeActivity((AtMeActivity) g_2.a(this));
        }
    }

    public final void registerListener() {
        addOnContextAvailableListener(
                new f.d_2() {
                    @Override
                    public void a(Context context) {
                        injectIfNecessary();
                    }
                });
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
