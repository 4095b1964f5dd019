/*
 * Adds Hilt field injection to a BasePermissionFragment subclass. Attaching wraps the host context
 * once and then injects through InjectedFragmentEntryPoint, with the instance cast to
 * WebFragmentBinding. The component behind it comes from a manager created lazily under
 * componentLock. Context lookups, view inflation and the default ViewModel factory are routed
 * through the wrapper or through Hilt.
 */
package app.audio.social;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.conversation.media.BasePermissionFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltLibFragmentE extends BasePermissionFragment
        implements GeneratedComponentManagerHolder {

    /**
     * Null until the first ensureContext() and kept afterward, so with the fix disabled
     * getContext() still returns it after detach.
     */
    public ContextWrapper contextWrapper;
    public boolean contextFixDisabled;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final FragmentComponentManager componentManager() {
        // Once the manager is set, this fast path skips the lock; on first use, the locked
        // re-check ensures only one manager is created for this fragment.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    /**
     * Hook to provide a non-{@code null} {@link FragmentComponentManager}.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void ensureContext() {
        // Reads super.getContext() and bypasses the override, because the override would itself
        // call back into this method.
        if (contextWrapper == null) {
            contextWrapper =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    @Nullable
    public Context getContext() {
        // A detached fragment has no context unless the get-context fix is turned off.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }

        ensureContext();

        return contextWrapper;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A reattach to a different activity fails here rather than silently keeping a wrapper
        // built for the old one.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        ensureContext();
        injectOnce();
    }

    // Field injection runs only once per instance, through the generated entry point.
    public void injectOnce() {
        // When both onAttach overloads fire for one attach, this flag limits injection to the
        // first.
        if (!injected) {
            injected = true;
            ((InjectedFragmentEntryPoint) generatedComponent()).injectFragment((WebFragmentBinding) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory creates its own view models and falls back to the superclass default for
        // the rest.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
