/*
 * Hooks the fate conversation activity into Hilt. A listener added at construction runs inject()
 * when the context is ready. That injection goes through FateConversationEntryPoint on a component
 * that componentManager() builds lazily under a lock. ViewModels come from a factory combining
 * Hilt's activity factory with the inherited one.
 */
package fate2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvidor.natives.ivp.mainpage.fate.conversation.FateConversationActivity;

import app.pay.BaseRechargeActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseFateConversationActivity extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked first null check in componentManager() never sees a partly built
     * manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseFateConversationActivity() {
        // Must run during construction; a listener added after the context is available would not
        // get this callback.
        this.registerInjectListener();
    }

    @Override
    public final ActivityComponentManager componentManager() {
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
        // Set before calling into the component, so a second callback cannot inject again.
        if (!this.injected) {
            this.injected = true;
            ((FateConversationEntryPoint)this.generatedComponent()).injectFateConversation(UnsafeCasts.<FateConversationActivity>unsafeCast(this));
        }

    }

    public final void registerInjectListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseFateConversationActivity.this.inject();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed as the fallback for ViewModels not provided through
        // Hilt.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }
}
