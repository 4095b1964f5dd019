/*
 * Adds Hilt member injection to an activity. The constructor registers a context-available
 * listener, which injects once through AtMeActivityInjector using an activity component manager
 * that is built lazily. View models are created through Hilt's wrapped default factory.
 */
package app.chatroom.hilt;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.welvidor.rongim.chatroom.AtMeActivity;

import app.pay.BaseRechargeActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseAtMeActivity extends BaseRechargeActivity
        implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the double-checked locking in componentManager never hands out a partly
     * constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseAtMeActivity() {
        // registerListener is final, so calling it from the constructor cannot run an override in
        // a subclass that is not yet initialized.
        registerListener();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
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
            // Set before injecting so later context callbacks are no-ops; the cast requires the
            // runtime object to be an AtMeActivity.
            injected = true;
            ((AtMeActivityInjector) generatedComponent())
                    .injectAtMeActivity((AtMeActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final void registerListener() {
        // ComponentActivity dispatches this from onCreate, so injected fields are ready for
        // subclass code that runs after super.onCreate.
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectIfNecessary();
                    }
                });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
