package app.report2;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.pay.BaseRechargeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import f.d_2;
import ow.a_2;
import uw.c_2;
import uw.g_2;

public abstract class HiltReportActivity extends BaseRechargeActivity implements c_2 {
    public volatile a_2 componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    public HiltReportActivity() {
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new d_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((ReportActivityEntryPoint) q()).inject(g_2.a(this));
        }
    }

    @Override
    public final Object q() {
        return y().q();
    }

    @Override
    public final a_2 y() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
