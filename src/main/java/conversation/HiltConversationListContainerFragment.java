/*
 * Hilt base class that adds injection to ConversationListContainerFragment on top of BaseFragment.
 * On attach it builds a context wrapper for this fragment, then injects once through the fragment
 * component, which componentManager creates lazily and generatedComponent exposes. getContext and
 * the layout inflater hand out that wrapper, and Hilt wraps the view model factory. This class
 * sets its cached fields once and never clears them.
 */
package conversation;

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

import app.base.BaseFragment;

public abstract class HiltConversationListContainerFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public boolean injected = false;

  public ContextWrapper componentContext;

  public boolean contextFixEnabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public HiltConversationListContainerFragment() {
  }

  public HiltConversationListContainerFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Runs its body only while no wrapper exists, so the first call fixes both the wrapper and the
   * flag.
   */
  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking on the volatile field keeps createComponentManager to one call even
    // when threads race.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method will only be called once.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the generated members into this fragment, only once.
   */
  public void inject() {
    // injected is set before the call, so either onAttach overload or a re-entrant call injects
    // only once; the unsafe cast assumes the concrete subclass is
    // ConversationListContainerFragment.
    if (!injected) {
      injected = true;
      ((ConversationListContainerFragmentGeneratedInjector) generatedComponent()).inject(UnsafeCasts.<ConversationListContainerFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when an earlier attach cached a wrapper for a different activity, because the cached
    // context and injected members would belong to that one.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Returns null while the base has no context, depending on the FragmentGetContextFix flag.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this clone see a wrapper around this fragment instead of the plain
    // host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
