/*
 * Gives AudioUserCallingFragment Hilt injection tied to attachment. Either onAttach overload wraps
 * the host context through initializeContext() and then calls inject(), which fetches the fragment
 * component from a lazily created FragmentComponentManager and passes the fragment to the entry
 * point. getContext() and the layout inflater both hand out wrapped contexts, so lookups resolve
 * through this fragment's component. The injected flag and the null check on contextWrapper make
 * each step run once per instance.
 */
package app.audiocall;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class of {@link AudioUserCallingFragment}; injects its members when attached.
 */
public abstract class HiltAudioUserCallingFragment extends BaseAudioCallFragment implements GeneratedComponentManagerHolder {
    // When set, getContext() keeps returning the wrapped context after the fragment is detached.
    public boolean disableGetContextFix;

    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    
    public final void initializeContext() {
        // Only the first call builds the wrapper and reads the flag; later calls, including after
        // re-attachment, keep both values unchanged.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    

    @Override
    public Context getContext() {
        // While detached the base context is null, and unless the flag is set, null is returned
        // instead of the cached wrapper; the flag stays false until initializeContext first runs.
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
        // In androidx the base onAttach(Context) forwards to onAttach(Activity) when the host has
        // an activity, so injection may already be done here and the next two calls then do
        // nothing.
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a wrapper around the inflater, so views inflated for this fragment
        // resolve through its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking on componentManagerLock; the volatile field makes the unlocked
        // first read safe.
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
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((AudioUserCallingFragmentEntryPoint) generatedComponent()).inject((AudioUserCallingFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         ContextWrapper wrapper = contextWrapper;
         // A second attach to a different activity fails this check, because the fields injected
         // on the first attach came from the old activity's component.
         Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
