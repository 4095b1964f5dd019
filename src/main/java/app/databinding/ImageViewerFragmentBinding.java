/*
 * Wraps the fragment_image_viewer layout, whose only named view is imagePreview, and provides the
 * usual data binding factories for it. Inflating creates the view tree, and bind attaches to a
 * root that already exists. Both routes reach ViewDataBinding's static bind or inflateInternal
 * with R.layout.fragment_image_viewer. The overloads without a component supply DataBindingUtil's
 * default, and the cast assumes the runtime returns the implementation class for this layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

public abstract class ImageViewerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imagePreview;

  /**
   * Called by the implementation class with the preview view already found. The field is final
   * after this.
   */
  public ImageViewerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imagePreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imagePreview = imagePreview;
  }

  /**
   * Uses the default component, so this is the same as calling the deprecated overload with
   * DataBindingUtil.getDefaultComponent().
   */
  public static ImageViewerFragmentBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImageViewerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows whatever the library's bind returns for this layout id to this type.
    return (ImageViewerFragmentBinding)bind(component, view, R.layout.fragment_image_viewer);
  }

  @NonNull
  public static ImageViewerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ImageViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root provides layout params. The view is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ImageViewerFragmentBinding)inflateInternal(inflater, R.layout.fragment_image_viewer, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ImageViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent to derive layout params from.
    return (ImageViewerFragmentBinding)inflateInternal(inflater, R.layout.fragment_image_viewer, null, false, component);
  }
}
