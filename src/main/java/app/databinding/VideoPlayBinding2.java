/*
 * Declares the data-binding class for activity_video_play, exposing only its video FrameLayout.
 * Every inflate and bind overload passes this layout id to ViewDataBinding, using
 * DataBindingUtil.getDefaultComponent() when no component is given. Each casts the returned
 * binding to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

public abstract class VideoPlayBinding2 extends ViewDataBinding {
  @NonNull
  public final FrameLayout videoContainer;

  /**
   * The container arrives already found by the subclass's view mapping. This constructor only
   * stores it after super has done the library setup.
   */
  public VideoPlayBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout videoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoContainer = videoContainer;
  }

  @NonNull
  public static VideoPlayBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoPlayBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoPlayBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (VideoPlayBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.activity_video_play, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static VideoPlayBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // This form inflates with no parent and without attaching, so the root gets no parent-specific
    // layout params.
    return (VideoPlayBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.activity_video_play, null, false, bindingComponent);
  }

  public static VideoPlayBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoPlayBinding2 bind(@NonNull View view, @Nullable Object bindingComponent) {
    // ViewDataBinding's static bind looks up the binding for an existing view under this layout
    // id.
    return (VideoPlayBinding2)bind(bindingComponent, view, R.layout.activity_video_play);
  }
}
