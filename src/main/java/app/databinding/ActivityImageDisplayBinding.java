/*
 * Holds typed references to the image view and the ConstraintLayout root of the
 * activity_image_display layout. It also offers static factories that either inflate that layout
 * or attach to an existing view tree. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id fixed here, so
 * callers never pass a layout id. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated forms that take one. The
 * two view fields are set once by the subclass constructor and are never reassigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

public abstract class ActivityImageDisplayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageDisplay;

  @NonNull
  public final ConstraintLayout rootImageDisplay;

  /**
   * Receives views that a subclass has already located in the inflated tree, and forwards the
   * local field count to ViewDataBinding unchanged.
   */
  public ActivityImageDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageDisplay, ConstraintLayout rootImageDisplay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageDisplay = imageDisplay;
    this.rootImageDisplay = rootImageDisplay;
  }

  @NonNull
  public static ActivityImageDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, using androidx.databinding.DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityImageDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only adds the default component; the parent and attach flag pass through as given.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImageDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root the attach flag has no effect in LayoutInflater, and the returned binding's
    // root stays detached.
    return ViewDataBinding.<ActivityImageDisplayBinding>inflateInternal(inflater, R.layout.activity_image_display, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityImageDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, so the caller must add the root view to a hierarchy itself.
    return ViewDataBinding.<ActivityImageDisplayBinding>inflateInternal(inflater, R.layout.activity_image_display, null, false, component);
  }

  public static ActivityImageDisplayBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityImageDisplayBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id through ViewDataBinding and narrows it to this type.
    return (ActivityImageDisplayBinding)bind(component, view, R.layout.activity_image_display);
  }
}
