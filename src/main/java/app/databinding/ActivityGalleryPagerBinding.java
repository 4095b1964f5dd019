/*
 * Holds typed references to the ViewPager and Toolbar of the activity_gallery_pager layout, and
 * offers static factories that build the binding through the data binding runtime. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with the same layout resource. Both bind
 * overloads end in ViewDataBinding.bind. The one- and three-argument inflate and the one-argument
 * bind pass DataBindingUtil.getDefaultComponent() as the component. The class is abstract, so the
 * instance returned is the subclass the runtime creates for this layout, cast back to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welvidor.natives.ivp.sdk.R;

public abstract class ActivityGalleryPagerBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager galleryPager;

  @NonNull
  public final Toolbar galleryPagerToolbar;

  /**
   * Passes the component, the root view and the count of observed local fields to ViewDataBinding,
   * then stores the two views, which a subclass has already found in the layout.
   */
  public ActivityGalleryPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager galleryPager, Toolbar galleryPagerToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galleryPager = galleryPager;
    this.galleryPagerToolbar = galleryPagerToolbar;
  }

  @NonNull
  public static ActivityGalleryPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGalleryPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGalleryPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityGalleryPagerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_gallery_pager, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityGalleryPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityGalleryPagerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_gallery_pager, null, false, component);
  }

  public static ActivityGalleryPagerBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGalleryPagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGalleryPagerBinding)ViewDataBinding.bind(component, view, R.layout.activity_gallery_pager);
  }
}
