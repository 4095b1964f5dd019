/*
 * Base fragment, built directly on AndroidX Fragment, that injects a StateListFragment subclass
 * through the RalsaNiaFragmentInjector entry point. It follows the same sequence as
 * HiltBaseFragment: attach wraps the host context once, injection runs at most once via a lazily
 * built, lock-guarded fragment component, and getContext, the layout inflater and the default
 * ViewModel factory are all routed through Hilt wrappers.
 */
package app.ralsania;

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
import dagger.hilt.internal.UnsafeCasts;

/**
 * Fragment 基类
 */
public abstract class HiltFragment extends Fragment
    implements GeneratedComponentManagerHolder {
  public volatile FragmentComponentManager componentManagerCache;
  public final Object componentLock = new Object();
  /**
   * Raised before the cast and injection, so later attaches never inject twice.
   */
  public boolean injected = false;
  public ContextWrapper componentContext;
  /**
   * Captured alongside the wrapper; when false, getContext yields null once the base context is
   * detached.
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

  /** Injects this Fragment if this injection hasn't been performed yet. */
  public void injectOnce() {
    if (!injected) {
      injected = true;
      RalsaNiaFragmentInjector injector = ((RalsaNiaFragmentInjector) generatedComponent());
      // Unchecked cast; an instance whose runtime class is not StateListFragment fails here with
      // ClassCastException on first attach.
      StateListFragment uncheckedFragment = UnsafeCasts.unsafeCast(this);
      injector.injectRalsaNiaFragment(uncheckedFragment);
    }
  }

  @Override
  public Context getContext() {
    // With a null base context and the fix enabled, the method returns null instead of building a
    // wrapper over a null context.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeContext();
    return componentContext;
  }
  
  @CallSuper
  @Override
  public void onAttach(Context context) {
    // AndroidX routes this to onAttach(Activity) when a host activity exists; that overload may
    // wrap and inject first, leaving these two calls as no-ops.
    super.onAttach(context);
    initializeContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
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
    if (componentManagerCache == null) {
      synchronized (componentLock) {
        if (componentManagerCache == null) {
          componentManagerCache = createComponentManager();
        }
      }
    }
    return componentManagerCache;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Wraps the default {@link ViewModelProvider.Factory} with Hilt's view model factory. */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public HiltFragment() {
    super();
  }

  /**
   * Passes the layout to AndroidX Fragment, whose default onCreateView inflates it.
   */
  public HiltFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Rejects reattachment to an activity other than the one the existing wrapper was built for;
    // the first attach passes because the wrapper is still null.
    Preconditions.checkState(
        wrappedContext == null
            || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectOnce();
  }
}
