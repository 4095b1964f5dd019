/*
 * Lazily builds one ActivityComponentManager per activity and uses it to inject the activity's
 * fields at most once. The constructor registers a context-available listener, and that listener
 * calls inject. inject fetches the generated component, casts it to VideoCallActivityEntryPoint
 * and passes this instance cast to VideoCallActivity, so the runtime class must be a
 * VideoCallActivity. The componentManager field and lock work together for double-checked
 * creation, and the injected flag stops repeated injection.
 */
package app.call.window;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvidor.natives.ivp.audio.video.VideoCallActivity;
import com.welvidor.natives.ivp.common.pay.RechargePayActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt生成的VideoCallActivity基类，负责管理Activity组件并在Context可用时完成字段注入。
 */
public abstract class HiltActivityBase extends RechargePayActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked first null check in componentManager sees a reference that
     * another thread has fully assigned.
     */
    public volatile ActivityComponentManager componentManager;

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to Hilt's activity factory, and the result is the factory
        // this activity's view models are created with.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The outer check skips the lock once a manager exists. The inner check stops two threads
        // that both saw null from each creating a manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // 只注入一次
    public void inject() {
        // The flag is set before the entry point call, so a later call will not retry even if
        // injection throws.
        if (!injected) {
            injected = true;
            ((VideoCallActivityEntryPoint) generatedComponent()).injectVideoCallActivity(
                    (VideoCallActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final void registerOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * The only monitor used by the creation block in componentManager. It is final so every thread
     * locks the same object.
     */
    public final Object lock = new Object();

    public boolean injected = false;

    public HiltActivityBase() {
        super();
        // Registered in the constructor so the listener is already in place when the activity's
        // context becomes available, which is the moment inject runs.
        registerOnContextAvailableListener();
    }

}
