/*
 * Wires the gift panel fragment into dependency injection. Attaching wraps the host context in a
 * wrapper tied to this fragment. The component manager is built on first use, and the fragment's
 * members are injected once through VelneRoFragmentEntryPoint. getContext returns that wrapper,
 * inflated views get a wrapper of their own, and view models are created through the component's
 * factory.
 */
package app.velnero;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class of {@link GiftPanelFragment}; injects its members when attached.
 */
public abstract class HiltGiftPanelFragment extends Fragment implements GeneratedComponentManagerHolder {
    // When set, getContext() keeps returning the wrapped context after the fragment is detached.
    public boolean disableGetContextFix;

    /**
     * Volatile, so the lock-free first check in componentManager sees only a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    
    public final void initializeContext() {
        // Runs on every attach and every getContext call but builds the wrapper only once; the
        // flag is read from the same host context at that moment and then kept.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    

    @Override
    public Context getContext() {
        // After detach the plain context is null, and unless the fix is disabled this returns null
        // as well.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    public ContextWrapper contextWrapper;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // Fragment.onAttach(Context) itself calls onAttach(Activity) when the host is an activity,
        // so the wrapper and injection are usually already done there and these two calls pass
        // through their guards.
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking on componentManagerLock: only the first caller builds the
        // manager, and later calls skip the lock.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models marked for Hilt are built from the fragment's component, and the inherited
        // factory is kept as the fallback.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            // Set first, so any later attach skips the injection.
            injected = true;
            ((VelneRoFragmentEntryPoint) generatedComponent()).inject((GiftPanelFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         ContextWrapper wrapper = contextWrapper;
         // A wrapper left from an earlier attach must point at this same activity; a retained
         // fragment moved to a new activity fails here.
         Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
