/*
 * Gives a view-binding fragment Hilt field injection. Each onAttach overload builds a Hilt
 * ContextWrapper around the host context, once only, and then calls inject. inject runs once and
 * passes this fragment to the MineFragmentEntryPoint of the generated component, so subclasses
 * must be MineFragment. getContext and onGetLayoutInflater hand out Hilt-wrapped contexts, so
 * lookups and inflated views reach that component. The default ViewModel factory is wrapped in the
 * same way.
 */
package app.mine;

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

import app.pay.BaseViewBindingFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHiltFragment extends BaseViewBindingFragment implements GeneratedComponentManagerHolder {
    /**
     * Null until the first attach; after that it is reused for the fragment's lifetime.
     */
    public ContextWrapper contextWrapper;
    /**
     * Holds the result of isFragmentGetContextFixDisabled, read when the wrapper is built. It
     * decides whether getContext still returns the wrapper after the host context is gone.
     */
    public boolean contextFixEnabled;
    /**
     * Volatile is required by the double-checked locking in componentManager(). Without it, another thread could
     * see a partly built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null only when there is no host context and the flag is false. With the flag
        // true it keeps returning the earlier wrapper, which must exist because the flag is set
        // only inside initContext.
        if (super.getContext() == null && !this.contextFixEnabled) {
            return null;
        } else {
            initContext();
            return this.contextWrapper;
        }
    }

    public final void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper left over from an earlier attach must belong to this same activity. Otherwise
        // checkState throws an IllegalStateException, because the cached wrapper would still point
        // at the old activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContext();
        this.inject();
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((MineFragmentEntryPoint) this.generatedComponent()).inject((MineFragment) UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a Hilt wrapper around the inflater itself, so that views
        // inflated for this fragment resolve against its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // Each call goes through componentManager(), so the component comes from the single lazily created
        // manager.
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
