/*
 * Wires PrivateSettingActivity into Hilt on top of BaseRechargeActivity. A context-available
 * listener, registered in the constructor, runs inject during onCreate. inject casts the activity
 * component to PrivateSettingActivityEntryPoint and fills the activity's fields. The component
 * comes from an ActivityComponentManager built on first use, and the view-model factory is swapped
 * for Hilt's.
 */
package com.welvidor.natives.ivp.setting.privatesetting;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import app.pay.BaseRechargeActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of PrivateSettingActivity: it injects the activity through the activity component once the context
 * is available, and gives its view models Hilt's factory.
 */
public abstract class HiltPrivateSettingActivity extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject: once true, later calls skip the entry point, so fields are written once per
     * activity instance.
     */
    private boolean injected = false;

    public HiltPrivateSettingActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((PrivateSettingActivityEntryPoint) generatedComponent()).inject((PrivateSettingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Checked twice, outside and inside the lock, so concurrent first calls still share one
        // manager. The volatile field makes the finished manager visible to other threads.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
