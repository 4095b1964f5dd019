/*
 * Adds Hilt field injection on top of BaseFragment. onAttach first lets the superclass attach,
 * then caches a context wrapper and injects once through the component that componentManager()
 * creates lazily. getContext() and onGetLayoutInflater() return fragment wrappers, and the default
 * ViewModel factory is wrapped by Hilt's. The injection cast requires the runtime instance to be a
 * SocialContainerFragment.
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
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFragmentBase extends BaseFragment implements GeneratedComponentManagerHolder {

    public ContextWrapper contextWrapper;
    public boolean contextFixDisabled;
    /**
     * Volatile pairs with the locked re-check, so a manager published by one thread is fully
     * visible to the others.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltFragmentBase() {
        super();
    }

    public HiltFragmentBase(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The first check skips the lock once the manager exists; the second, under componentLock,
        // stops two racing threads from each creating one.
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
        // Only the first call builds the wrapper from super.getContext(), which is why both
        // onAttach overloads call this after super.onAttach.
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

        // Passes when no wrapper exists yet or when it resolves to this same activity; attaching
        // to a different activity fails because the cached wrapper would be stale.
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
        // Guarded because both attach overloads call this; a second call, even for the same
        // attach, does nothing.
        if (!injected) {
            injected = true;
            ((SocialContainerEntryPoint) generatedComponent()).injectSocialContainer((SocialContainerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Returns a clone bound to a fragment wrapper of the inflater's context, so inflated views
        // can find this fragment's component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory handles its own view models and delegates the rest to the superclass
        // default.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
