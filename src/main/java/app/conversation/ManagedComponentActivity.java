/*
 * Adds dependency injection to ConversationActivity on top of BaseRechargeActivity. The
 * constructor registers a context-available listener, so inject runs as soon as the activity has a
 * context, and the injected flag makes every later call return at once. inject reaches the
 * activity component through generatedComponent, which builds the manager lazily with
 * double-checked locking.
 */
package app.conversation;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.pay.BaseRechargeActivity;

import com.welvidor.rongim.conversation.ConversationActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ManagedComponentActivity extends BaseRechargeActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the unlocked null check in componentManager never sees a half-built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public ManagedComponentActivity() {
    // The listener must be registered in the constructor so that it is in place before the context
    // becomes available.
    initListener();
  }

  public final void initListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public void inject() {
    if (!injected) {
      // The flag is set first, so a repeated context callback does not inject again.
      injected = true;
      ((app.conversation.ConversationActivityInjector) generatedComponent()).injectActivity((ConversationActivity) UnsafeCasts.<ConversationActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // This second check under the lock stops two racing threads from each making a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets view models bound in the activity component be created with injected dependencies.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
