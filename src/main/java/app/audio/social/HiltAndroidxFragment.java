/*
 * Connects an AndroidX Fragment to Hilt field injection. On attach it wraps the host context once
 * and injects through a component manager that componentManager() builds lazily under a lock.
 * getContext() and onGetLayoutInflater() hand out fragment-scoped wrappers, and the default
 * ViewModel factory is swapped for Hilt's. Injection requires the runtime instance to be a
 * NearbyFragment.
 */
package app.audio.social;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltAndroidxFragment extends Fragment
        implements GeneratedComponentManagerHolder {

    public ContextWrapper contextWrapper;
    public boolean contextFixDisabled;
    /**
     * Volatile so the unlocked check in componentManager() never sees a half-built manager from
     * another thread.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltAndroidxFragment() {
        super();
    }

    public HiltAndroidxFragment(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // If two threads find this null, the one that takes componentLock first creates the
        // manager and the other sees it on the inner check, so both return one instance.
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
        // The body runs only once: the wrapper and fix flag stay cached after detach, so later
        // reattaches reuse them.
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

        // A reattach must come from the activity the cached wrapper already points to, since
        // ensureContext will not rebuild it.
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
        // The flag is set before injecting, so when both onAttach overloads run for one attach,
        // only the first call injects.
        if (!injected) {
            injected = true;
            ((SocialListEntryPoint) generatedComponent()).injectSocialList((NearbyFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Views inflated through this clone get a context that wraps this fragment, letting them
        // reach its component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
