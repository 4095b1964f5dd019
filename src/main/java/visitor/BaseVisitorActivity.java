/*
 * Wires VisitorActivity into Hilt. The constructor registers a listener, so injection runs as soon
 * as ComponentActivity reports that its context is available. inject reaches the component through
 * componentManager, which builds its ActivityComponentManager only on first use. The injected flag
 * and the lazily built manager are the only state this class adds.
 */
package visitor;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welvidor.natives.ivp.common.pay.RechargePayActivity;
import app.visitor.VisitorActivityEntryPoint;

import com.welvidor.natives.ivp.member.visit.VisitorActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of VisitorActivity: a pay screen (RechargePayActivity gives the member pay dialog that
 * its 开通 opens the recharge model) that injects the activity through the activity component once
 * the context is available, and gives its view models Hilt's factory.
 */
public abstract class BaseVisitorActivity extends RechargePayActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile, so a thread that reads it outside the lock sees either null or a fully built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public BaseVisitorActivity() {
        // Registered in the constructor, so it is in place before onCreate dispatches context
        // availability, and fields are injected before subclass code in onCreate reads them.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    protected void inject() {
        if (!injected) {
            // Set before the component call, so any later context dispatch does not inject a
            // second time.
            injected = true;
            ((VisitorActivityEntryPoint) generatedComponent()).inject((VisitorActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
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
        // The superclass factory is passed in as the delegate for view models that Hilt does not
        // bind.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
