/*
 * Base view that injects dependencies into a UserBannerView when it is built. Each constructor
 * calls inject once the superclass is set up, and the injected flag limits injection to one run
 * per instance. The component manager is created lazily and supplies the component, which is cast
 * to the entry point that injects this view.
 */
package com.welvidor.natives.ivp.audio.entry;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import app.audio.social.UserBannerViewEntryPoint;

public abstract class Hilt_UserBannerView extends ConstraintLayout implements GeneratedComponentManagerHolder {
  /**
   * Created on first call to componentManager and reused afterwards.
   */
  public ViewComponentManager componentManager;

  public boolean injected = false;

  public Hilt_UserBannerView(Context context) {
    super(context);
    inject();
  }

  public Hilt_UserBannerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  public Hilt_UserBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inject();
  }

  @TargetApi(21)
  public Hilt_UserBannerView(
      Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ViewComponentManager createComponentManager() {
    // Passing false creates the view's component without fragment bindings.
    return new ViewComponentManager(this, false);
  }

  @Override
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  public void inject() {
    // Guards against injecting twice into the same instance.
    if (injected) {
      return;
    }
    injected = true;
    // The component returned by generatedComponent() is cast to the generated injector for this view.
    UserBannerViewEntryPoint injector = ((UserBannerViewEntryPoint) generatedComponent());
    // The cast assumes the concrete subclass is UserBannerView.
    UserBannerView uncheckedView = UnsafeCasts.unsafeCast(this);
    injector.injectUserBannerView(uncheckedView);
  }
}
