/*
 * Gives RocketDialogFragment Hilt member injection. Attaching wraps the host context, then casts
 * the fragment component to RocketFragmentEntryPoint and injects. getContext and
 * onGetLayoutInflater hand out contexts wrapped around this fragment, and view models are created
 * through Hilt's fragment factory. The state in baseContext, componentManager and injected is set
 * on first use, and this class never clears it.
 */
package app.rocket;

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
 * Hilt base of RocketDialogFragment: lazily builds one component manager and injects the
 * fragment's members once, on attach.
 */
public abstract class BaseDialogFragment extends balance.BaseDialogFragment
        implements GeneratedComponentManagerHolder {
    public ContextWrapper baseContext;
    public boolean contextFixed;
    /**
     * Declared volatile so that the unlocked first check in componentManager sees a manager that
     * another thread has already published.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer test skips the lock once a manager exists, and the
        // inner test keeps two racing threads from both creating one.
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
     * Wraps the super context only once, so baseContext keeps the first host even if a later
     * attach brings another; onAttach(Activity) checks for that case.
     */
    public final void initContext() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stores whether Hilt's getContext fix is disabled. When it is false, getContext
            // returns null once the super context is gone.
            contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Injects the fragment.
     */
    public void inject() {
        // The flag is set before the injection call, so when both onAttach overloads run and each
        // calls inject, the members are injected only once.
        if (!injected) {
            injected = true;
            ((RocketFragmentEntryPoint) generatedComponent()).injectRocketDialogFragment((RocketDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // When the fragment is detached (super context null) and contextFixed is false, it returns
        // null like a plain fragment. Otherwise it returns the cached wrapper, even after detach.
        if (super.getContext() == null && !contextFixed) {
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
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater over a wrapper that knows this fragment, so views inflated through
        // it can reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = baseContext;
        // Fails when a wrapper already exists for a different activity, because the cached context
        // and component belong to the earlier host.
        Preconditions.checkState(
                wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets Hilt's fragment factory create Hilt view models and hands other view models to the
        // superclass factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
