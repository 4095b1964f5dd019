/*
 * Base activity that injects a UserStateListActivity subclass through Hilt. The constructor
 * registers a context-available listener, so injection runs when ComponentActivity dispatches
 * context availability inside super.onCreate, before subclass code after that call touches
 * injected fields. The activity component manager behind the injection is created lazily under a
 * lock and cached, and the default ViewModel factory is routed through Hilt's factory.
 */
package app.ralsania;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.pay.BaseRechargeActivity;
import com.welvidor.natives.ivp.ralsania.UserStateListActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltComponentActivity extends BaseRechargeActivity
    implements GeneratedComponentManagerHolder {
  // Lazily created, cached, and guarded by {@code componentLock}.
  public volatile ActivityComponentManager componentManagerCache;

  public final Object componentLock = new Object();
  /**
   * Set before the cast and injection, so repeated context callbacks inject only once.
   */
  public boolean injected = false;

  /** Injects the Activity if this injection hasn't been performed yet. */
  public void inject() {
    if (!injected) {
      injected = true;
      UserStateListActivityInjector injector = ((UserStateListActivityInjector) generatedComponent());
      // Unchecked cast; an instance whose runtime class is not UserStateListActivity fails here
      // with ClassCastException.
      UserStateListActivity uncheckedActivity = UnsafeCasts.unsafeCast(this);
      injector.injectUserStateListActivity(uncheckedActivity);
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Lazily creates the component manager on first use.
  @Override
  public final ActivityComponentManager componentManager() {
    // Same double-checked locking as the fragment bases; the volatile field lets the unlocked read
    // see a fully constructed manager.
    if (componentManagerCache == null) {
      synchronized (componentLock) {
        if (componentManagerCache == null) {
          componentManagerCache = createComponentManager();
        }
      }
    }
    return componentManagerCache;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Wraps the default {@link ViewModelProvider.Factory} with Hilt's view model factory.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final void registerContextListener() {
    // Registered from the constructor, before any lifecycle callback, so inject runs on the first
    // context dispatch.
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public HiltComponentActivity() {
    super();
    registerContextListener();
  }
}
