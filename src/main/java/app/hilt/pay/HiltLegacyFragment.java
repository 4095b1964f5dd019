/*
 * Hilt base for a dialog fragment: injection runs on attach rather than at construction, through
 * PayInjectorEntryPoint, and the fragment's context and layout inflater are wrapped so lookups
 * reach the fragment component. initContext() wraps the first attached context once, getContext()
 * returns that wrapper, and onAttach(Activity) rejects reattachment to a different activity. The
 * component manager is built lazily and shared by injection and the ViewModel factory.
 */
package app.hilt.pay;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import balance.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Actual class extended by your Hilt Fragment.
 */
public abstract class HiltLegacyFragment extends BaseDialogFragment implements GeneratedComponentManagerHolder {
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    /**
     * Built on the first initContext() call and never replaced afterwards.
     */
    public ContextWrapper baseContext;

    /**
     * Holds the value of isFragmentGetContextFixDisabled, read when baseContext is first built;
     * getContext() consults it.
     */
    public boolean fragmentGetContextFix;

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public final void initContext() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            fragmentGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectIfNecessary() {
        if (!injected) {
            // Set first so the two onAttach overloads, which both reach here, inject only once.
            injected = true;
            ((PayInjectorEntryPoint) generatedComponent())
                    .inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null; with the flag false this returns
        // null, with it true the earlier wrapper is still returned.
        if (super.getContext() == null && !fragmentGetContextFix) {
            return null;
        }
        initContext();
        return baseContext;
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so that views inflated for this fragment get a context tied to its component
        // rather than the activity's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If a wrapper already exists, the activity inside it must be this activity; a second
        // attach to another activity throws IllegalStateException.
        Preconditions.checkState(
                baseContext == null
                        || FragmentComponentManager.findActivity(baseContext) == activity,
                "onAttach called multiple times with different Context"
                        + "! Hilt Fragments should not be retained.");
        initContext();
        injectIfNecessary();
    }

    /**
     * creating ComponentManager
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
