/*
 * Base fragment that lets Hilt inject a RalsaNiaFragment subclass: on attach it wraps the host
 * context in a fragment-scoped wrapper, then injects at most once through the fragment component,
 * which is built lazily under a lock and cached. getContext and the layout inflater both hand out
 * wrappers tied to this fragment, and the default ViewModel factory is routed through Hilt. Both
 * onAttach overloads run the same two steps, and the null check and the injected flag turn any
 * repeat into a no-op.
 */
package app.ralsania;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.conversation.media.BasePermissionFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Fragment 基类
 */
public abstract class HiltBaseFragment extends BasePermissionFragment
        implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked first read in componentManager sees a fully built manager published
     * by another thread.
     */
    public volatile FragmentComponentManager componentManagerCache;
    public final Object componentLock = new Object();
    /**
     * Set before injecting, so a second attach skips injection even if the first attempt threw.
     */
    public boolean injected = false;
    /**
     * Created once on first attach and kept afterwards; onAttach(Activity) uses it to detect
     * attachment to a different activity.
     */
    public ContextWrapper componentContext;
    /**
     * Read from the base context when the wrapper is made; while false, getContext returns null
     * whenever the base context is gone.
     */
    public boolean disableGetContextFix;

    public final void initializeContext() {
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(
                            super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Injects this Fragment if this injection hasn't been performed yet.
     */
    public void injectOnce() {
        if (!injected) {
            injected = true;
            StateContainerFragmentInjector injector =
                    ((StateContainerFragmentInjector) generatedComponent());
            // Holds only when the concrete subclass is RalsaNiaFragment; any other subclass
            // throws a ClassCastException here on first attach.
            RalsaNiaFragment uncheckedFragment = UnsafeCasts.unsafeCast(this);
            // Fills the fragment's injected fields from the fragment component, which is created
            // here on first use through componentManager.
            injector.injectStateContainerFragment(uncheckedFragment);
        }
    }

    @Override
    public Context getContext() {
        // Example: before the first attach the base context is null and the flag is still false,
        // so callers get null rather than a wrapper around nothing.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // Reached after attach, or after detach when the fix is disabled, in which case the
        // wrapper from the earlier attach is returned.
        initializeContext();
        return componentContext;
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // AndroidX also invokes onAttach(Activity) from here when a host activity exists, so that
        // overload may already have wrapped and injected; the next two calls then do nothing.
        super.onAttach(context);
        initializeContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this clone see a context wrapper tied to this fragment rather
        // than the bare host context.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Lazily creates the component manager on first use.
    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer test avoids the lock once the manager exists, the
        // inner one stops two threads from both creating it.
        if (componentManagerCache == null) {
            synchronized (componentLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = createComponentManager();
                }
            }
        }
        return componentManagerCache;
    }

    /**
     * Overridable hook; componentManager calls it only under componentLock and only while no
     * manager is cached.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Wraps the default {@link ViewModelProvider.Factory} with Hilt's view model factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels requested without an explicit factory go through Hilt's factory, which is
        // handed the default one passed here.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    public HiltBaseFragment() {
        super();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // Throws IllegalStateException when the fragment was wrapped for one activity and is now
        // attached to another, as happens when an instance outlives its activity; the first attach
        // passes because the wrapper is still null.
        Preconditions.checkState(
                wrappedContext == null
                        || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectOnce();
    }
}
