/*
 * Gives AudioCallingActivity Hilt member injection. The constructor registers a context-available
 * listener that triggers inject(). inject() gets the activity component from a lazily built
 * ActivityComponentManager and passes the activity to the entry point. An injected flag limits
 * this to one run, and view models come from Hilt's activity factory layered over the inherited
 * default factory.
 */
package app.audiocall;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvidor.natives.ivp.audio.calling.AudioCallingActivity;

import app.pay.BaseRechargeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class of {@link AudioCallingActivity}; injects its members once a context is available.
 */
public abstract class HiltAudioCallingActivity extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
    /**
     * Created on first use by componentManager(); volatile so the unsynchronized null check sees a
     * fully published manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set before the entry point call, so a repeated context-available event does not inject
     * twice.
     */
    public boolean injected = false;

    public HiltAudioCallingActivity() {
        super();
        // Registering in the constructor means members are injected as soon as the activity's
        // context becomes available.
        addInjectListener();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the lock is taken only while the manager is still null, and the
        // inner check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((AudioCallingActivityEntryPoint) generatedComponent()).inject((AudioCallingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final void addInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
