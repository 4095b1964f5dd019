/*
 * Sets up injection for the pick-a-host activity. The constructor registers a context-available
 * listener, and that listener calls inject. inject asks componentManager for the activity
 * component, casts it to VideoActivityEntryPoint and fills in the activity's fields. The same
 * component backs the default view model factory.
 */
package app.video;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvidor.natives.ivp.audio.choosevideo.ChooseVideoCallActivity;

import app.pay.BaseRechargeActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of the pick-a-host screen (ChooseVideoCallActivity): builds the activity component
 * lazily, which gives its Hilt view models their factory, and injects fields when a context becomes
 * available.
 */
public abstract class CacheUtils extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public CacheUtils() {
        // Registered in the constructor so the listener already exists when ComponentActivity runs
        // its context-available callbacks during onCreate.
        this.registerInjectListener();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking on componentLock; the volatile field makes the unlocked read see
        // a complete manager.
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public void inject() {
        // Repeated calls do nothing; the cast below assumes this instance is a
        // ChooseVideoCallActivity.
        if (!this.injected) {
            this.injected = true;
            ((VideoActivityEntryPoint)this.generatedComponent()).injectChooseVideoCallActivity(UnsafeCasts.<ChooseVideoCallActivity>unsafeCast(this));
        }

    }

    public final void registerInjectListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                CacheUtils.this.inject();
            }
        });
    }

    /**
     * Overridable hook; componentManager calls it at most once per instance.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View model creation goes through the activity component, with the inherited factory kept
        // as the fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }
}
