package app.mine;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.welvidor.natives.ivp.mainpage.mine.WxGiftActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import app.pay.BaseRechargeActivity;

import f.d_2;

import ow.a_2;

import uw.c_2;
import uw.g_2;

/**
 * Activity base that injects members once through the Hilt component, triggered from a
 * context-available listener.
 */
public abstract class BaseHiltActivity extends BaseRechargeActivity implements c_2 {
    public volatile a_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public BaseHiltActivity() {
        // The listener is registered at construction, so injection happens when a context becomes
        // available rather than here.
        this.initInjection();
    }

    @Override
    public final a_2 y() {
        // Same double-checked pattern as the fragment base. The volatile field keeps it correct
        // across threads.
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
        this.addOnContextAvailableListener(new d_2() {
            @Override
            public void a(Context context) {
                BaseHiltActivity.this.inject();
            }
        });
    }

    public void inject() {
        // Guards against the listener firing more than once. The flag is set before injecting, so
        // a failed injection is not repeated.
        if (!this.injected) {
            this.injected = true;
            ((WxGiftActivityEntryPoint) this.q()).inject((WxGiftActivity) g_2.a(this));
        }

    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public final Object q() {
        return this.y().q();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
