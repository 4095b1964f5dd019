/*
 * Gives a fragment a lazily created FragmentComponentManager, a context wrapped by that manager,
 * and one-time field injection through VideoCallFragmentEntryPoint. Both onAttach overloads call
 * super, then ensureContext, then inject, so the wrapper exists before fields are injected.
 * getContext and onGetLayoutInflater hand out wrapped contexts instead of the plain host context.
 * baseContext, getContextFixDisabled and injected are per-instance state set on the first attach,
 * and the Activity overload checks that a later attach targets the same activity as the stored
 * wrapper.
 */
package app.call.window;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.audiocall.BaseAudioCallFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt生成的VideoCallFragment基类，负责管理Fragment组件、包装Context并完成字段注入。
 */
public abstract class HiltFragmentBase extends BaseAudioCallFragment implements GeneratedComponentManagerHolder {

    /**
     * Volatile so the unlocked null check in componentManager sees a manager that another thread
     * has fully assigned.
     */
    public volatile FragmentComponentManager componentManager;

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: after creation no lock is taken, and the inner check keeps two
        // racing threads from each building a manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public final void ensureContext() {
        // The wrapper is built only once and stays set across detach, which is why
        // onAttach(Activity) checks that it still belongs to the new activity. The fix flag is
        // read from the same host context at the same time.
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // 只注入一次
    public void inject() {
        // The flag is set before the entry point call, so a failing injection is not retried by a
        // second attach.
        if (!injected) {
            injected = true;
            ((VideoCallFragmentEntryPoint) generatedComponent()).injectVideoCallFragment(
                    (VideoCallFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // With no host context, null is returned unless the fix is disabled. In that case a
        // wrapper kept from an earlier attach is returned instead.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        ensureContext();
        return baseContext;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a context wrapped around this fragment, so views inflated for
        // it do not get the plain activity context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 已包装的Context必须属于同一个Activity
        Preconditions.checkState(
                baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory into Hilt's fragment factory, and the result is what this
        // fragment's view models are created with.
        return DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }

    public final Object lock = new Object();

    public ContextWrapper baseContext;

    /**
     * Read from the first host context in ensureContext. Only getContext consults it, and only
     * when the host context is null.
     */
    public boolean getContextFixDisabled;

    /**
     * Guards inject so the two onAttach overloads, which may both run, inject only once.
     */
    public boolean injected = false;
}
