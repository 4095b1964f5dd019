/*
 * Gives GardeVelDialogFragment dependency injection on top of BaseDialogFragment. The fragment's
 * context is wrapped so that lookups reach its fragment component, the component manager is built
 * only when first needed, and the dialog's members are injected once on attach. ensureContext
 * builds the shared componentContext wrapper the first time getContext or an onAttach overload
 * reaches it. The injected flag and the volatile manager field are the other state the methods
 * share.
 */
package gardevel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import balance.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class GardeVelFragmentBase extends BaseDialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Stays null until ensureContext wraps the host context; after that, this wrapper is what
   * getContext returns.
   */
  public ContextWrapper componentContext;

  /**
   * Set from the get-context-fix flag when the wrapper is built; when true, getContext still
   * returns the wrapper after the fragment loses its host context.
   */
  public boolean contextFixed;

  /**
   * Volatile so that the double-checked read in componentManager is valid without the lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Stops the second onAttach overload from injecting a second time.
   */
  public boolean injected = false;

  // Creates the wrapped component context on first use
  public final void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Until the first attach there is no host context and the flag is false, so this returns null.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    ensureContext();
    return componentContext;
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
    // The cloned inflater uses a wrapped context, so views inflated here can resolve the fragment
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Throws if the dialog is attached again to a different activity while it still holds a
    // wrapper bound to the old one.
    Preconditions.checkState(wrappedActivity == null
        || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  public void inject() {
    if (!injected) {
      // Set before the injection call, so any repeat call returns at once.
      injected = true;
      ((GardeVelInjector) generatedComponent()).injectFragment((GardeVelDialogFragment) UnsafeCasts.<GardeVelDialogFragment>unsafeCast(this));
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again under the lock so that two threads never each build a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets view models bound in the component be created with injected dependencies.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
