/*
 * Ties each fragment instance to Hilt's fragment component. The component manager is created
 * lazily under a lock. Both the context and the layout inflater are wrapped, so lookups from the
 * fragment and its views reach that component. View-model creation goes through Hilt's fragment
 * factory. Attaching the same instance to a different activity fails a state check, so these
 * fragments must not be retained.
 */
package audiocall;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Hilt base of the invite screen's fragments, {@link AudioCallFragment} and
 * {@link AudioMatchFragment}: wraps the host context with the fragment component and injects each
 * through its entry point once, on the first attach.
 */
public abstract class AudioCallBaseFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * This is read from Hilt's flag when the wrapper is built; while it is false, getContext
     * returns null whenever the base context is gone.
     */
    public boolean disableGetContextFix;

    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    /**
     * The wrapper is built once, from the first context seen, and never reset, so later attaches
     * reuse it.
     */
    public ContextWrapper contextWrapper;

    public final void initializeContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With the fix on, a fragment that is not attached returns null. With the fix disabled, a
        // detached fragment keeps returning the old wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        // Both steps are idempotent, because the wrapper is built once and the injected flag stops
        // repeat injection. Running both onAttach overloads on one attach is therefore harmless.
        inject();
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A fragment re-attached to a new activity would still hold a wrapper over the old one;
        // this check throws IllegalStateException in that case.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context that wraps this fragment, so Hilt views in the layout
        // resolve against the fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets callers skip the lock once the manager
        // exists.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /** Each subclass goes through its own entry point. */
    public void inject() {
        if (!injected) {
            injected = true;
            Object component = generatedComponent();
            // The component is one object that implements both entry points; the concrete type
            // decides which interface it is cast to.
            if (this instanceof AudioMatchFragment) {
                ((AudioCallEntryPoint) component).injectAudioMatchFragment((AudioMatchFragment) this);
            } else if (this instanceof AudioCallFragment) {
                ((AudioCallFragmentEntryPoint) component).injectAudioCallFragment((AudioCallFragment) this);
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        // The first call builds the component, which Hilt allows only once the fragment has a
        // host.
        return componentManager().generatedComponent();
    }
}
