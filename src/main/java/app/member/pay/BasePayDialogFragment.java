/*
 * Hilt wiring for the member pay dialogs. A lazily built FragmentComponentManager supplies the
 * fragment component, and the dialog is injected once through MemberCardFragmentEntryPoint when it
 * attaches. getContext and onGetLayoutInflater return wrappers made by FragmentComponentManager,
 * so lookups and inflated views resolve against the fragment component. View models come from
 * Hilt's fragment factory.
 */
package app.member.pay;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import app.membercard.MemberCardFragmentEntryPoint;
import balance.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt's base of the member pay dialogs (MemberPayDialogFragment, MemberRechargeFragment): gives
 * the dialog the fragment component's context wrapper and Hilt's view-model factory, and injects
 * it through MemberCardFragmentEntryPoint once it is attached.
 */
public abstract class BasePayDialogFragment extends BaseDialogFragment implements GeneratedComponentManagerHolder {
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public ContextWrapper baseContext;

    public boolean fragmentGetContextFix;

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the lock ensures only one is created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    public final void initContext() {
        // The wrapper is made once, from the host context, and reused afterwards. The
        // fragmentGetContextFix flag is read from that same context at the same time.
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            fragmentGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectIfNecessary() {
        if (!injected) {
            // The flag is set before injecting, so the second onAttach overload or a repeat attach
            // does not inject again.
            injected = true;
            ((MemberCardFragmentEntryPoint) generatedComponent()).inject(this);
        }
    }

    @Override
    public Context getContext() {
        // After detach, super.getContext() is null and so is the result. The exception is when the
        // flag read in initContext was true: then the wrapper cached from the earlier attach is
        // returned.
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
        // Both onAttach overloads run the same two steps, and the guards in each step keep a
        // second call from repeating the work.
        initContext();
        injectIfNecessary();
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initContext();
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a component-aware wrapper lets views inflated inside the
        // dialog reach the fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models of this fragment are built by Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
