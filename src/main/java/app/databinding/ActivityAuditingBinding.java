/*
 * Holds typed references to the five views of the activity_auditing layout and offers static
 * factories that build a binding, either by inflating that layout or by attaching to a root that
 * is already inflated. Each overload without a component argument delegates to the matching
 * deprecated overload, passing the default component from DataBindingUtil. Every path therefore
 * ends in ViewDataBinding's bind or inflateInternal with R.layout.activity_auditing, and the cast
 * on the result assumes the runtime returns a subclass of this type. The view fields are final and
 * are set once, in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

public abstract class ActivityAuditingBinding extends ViewDataBinding {
  @NonNull
  public final TextView auditHint;

  @NonNull
  public final carbon.widget.TextView auditingButton;

  @NonNull
  public final ImageView auditingIcon;

  @NonNull
  public final TextView profileSubmitted;

  @NonNull
  public final TextView waitingAuditing;

  /**
   * The subclass calls this with views it has already looked up. _localFieldCount is handed
   * straight to ViewDataBinding; the implementation class passes 0 because it observes nothing.
   */
  public ActivityAuditingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView auditHint, carbon.widget.TextView auditingButton, ImageView auditingIcon,
      TextView profileSubmitted, TextView waitingAuditing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.auditHint = auditHint;
    this.auditingButton = auditingButton;
    this.auditingIcon = auditingIcon;
    this.profileSubmitted = profileSubmitted;
    this.waitingAuditing = waitingAuditing;
  }

  /**
   * Uses the component returned by androidx.databinding.DataBindingUtil.getDefaultComponent(). The view must be the root of
   * R.layout.activity_auditing, because the result is cast to this type.
   */
  public static ActivityAuditingBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuditingBinding bind(@NonNull View view, @Nullable Object component) {
    // Layout id and component are forwarded to the library's static bind, and the result is
    // narrowed to this type.
    return (ActivityAuditingBinding)bind(component, view, R.layout.activity_auditing);
  }

  @NonNull
  public static ActivityAuditingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAuditingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root only supplies layout params unless attachToRoot is true, in which case the inflated
    // view is also added to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAuditingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads funnel here or into the two-argument form below, with this class
    // fixing the layout id.
    return (ActivityAuditingBinding)inflateInternal(inflater, R.layout.activity_auditing, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAuditingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return (ActivityAuditingBinding)inflateInternal(inflater, R.layout.activity_auditing, null, false, component);
  }
}
