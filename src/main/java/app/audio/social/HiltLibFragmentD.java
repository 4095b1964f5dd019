/*
 * Gives a BasePermissionFragment subclass Hilt field injection. Each onAttach overload calls the
 * superclass, caches a context wrapper, and then runs injectOnce(). That method casts the lazily
 * built component to SocialNearbyFragmentEntryPoint and this instance to SocialBannerFragment.
 * getContext(), onGetLayoutInflater() and the default ViewModel factory are redirected to the
 * wrapper or to Hilt's factory.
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

public abstract class HiltLibFragmentD extends BasePermissionFragment
        implements GeneratedComponentManagerHolder {

    public ContextWrapper contextWrapper;
    public boolean contextFixDisabled;
    /**
     * Written once inside the lock; volatile lets the unlocked read in componentManager() see the
     * finished object.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // The lock is taken only while no manager exists; the inner null check keeps a second
            // waiting thread from replacing the first one's manager.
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
        // Nothing resets the wrapper or the flag, so a later attach reuses the first ones rather
        // than rebuilding them from the new host.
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

        // A second attach is accepted only when the cached wrapper resolves to the same activity,
        // because that wrapper will not be rebuilt.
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
        if (!injected) {
            // The flag is set before the call, so the second attach callback or a reattach does
            // not inject the same fields again.
            injected = true;
            ((SocialNearbyFragmentEntryPoint) generatedComponent()).injectSocialNearbyFragment((SocialBannerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Wrapping the inflater's context for this fragment lets views inflated here resolve the
        // fragment's component.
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
