/*
 * Adds Hilt member injection to a recharge-pay activity. The constructor registers a
 * context-available listener that injects once through ChatRoomActivityInjector, using an activity
 * component manager created lazily behind a lock. The default view-model factory is wrapped so
 * Hilt-registered view models come from the component.
 */
package app.chatroom.hilt;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.welvidor.natives.ivp.common.pay.RechargePayActivity;
import com.welvidor.rongim.chatroom.ChatRoomActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseChatRoomActivity extends RechargePayActivity
        implements GeneratedComponentManagerHolder {
    /**
     * Volatile for the double-checked locking in componentManager, so readers outside the lock
     * never see a half-built manager.
     */
    public volatile ActivityComponentManager managerCache;
    public final Object lock = new Object();
    public boolean injected = false;

    public BaseChatRoomActivity() {
        // registerListener is final, which keeps this constructor call from reaching subclass code
        // before that subclass is initialized.
        registerListener();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (managerCache == null) {
            synchronized (lock) {
                if (managerCache == null) {
                    managerCache = createComponentManager();
                }
            }
        }
        return managerCache;
    }

    public void injectIfNecessary() {
        if (!injected) {
            // Set first so a later context callback does nothing; the cast requires this object to
            // be a ChatRoomActivity.
            injected = true;
            ((ChatRoomActivityInjector) generatedComponent())
                    .injectActivity((ChatRoomActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final void registerListener() {
        // ComponentActivity fires this listener inside onCreate, so injection finishes before
        // subclass code that follows super.onCreate.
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
