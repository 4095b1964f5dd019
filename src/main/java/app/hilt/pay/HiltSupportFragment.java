/*
 * Hilt base for a view-binding fragment that injects itself through PayFragmentEntryPoint when
 * attached. Both onAttach overloads build the context wrapper via initContext() and then inject,
 * guarded by the injected flag so this happens once. getContext() and onGetLayoutInflater() hand
 * out contexts wrapped for the fragment component. The lazily created component manager feeds
 * injection and the fragment ViewModel factory.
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

import app.pay.BaseViewBindingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Actual class extended by your Hilt Fragment.
 */
public abstract class HiltSupportFragment extends BaseViewBindingFragment implements GeneratedComponentManagerHolder {
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    /**
     * Set once by initContext() from super.getContext(); later calls keep the first wrapper.
     */
    public ContextWrapper baseContext;

    /**
     * True when FragmentGetContextFix reports the fix disabled; sampled only when baseContext is
     * first created.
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
        // Guarded so the wrapper and the flag are computed together exactly once.
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            fragmentGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((PayFragmentEntryPoint) generatedComponent())
                    .injectPayFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // With a null underlying context the flag decides: false gives null, true falls through to
        // initContext() and the wrapper.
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
        // The inflater clone carries a wrapper bound to this fragment, so inflated views resolve
        // through the fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Example: attached to activity A, detached, then attached to B; baseContext still wraps
        // A, so the check fails with IllegalStateException.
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
        // Hilt's fragment factory wraps the superclass factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
