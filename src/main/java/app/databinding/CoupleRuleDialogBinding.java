/*
 * Holds typed references to the five views of the dialog_couple_rule layout: a scroll container, a
 * close image, two text views and a plain view. Static factories create the binding by inflating
 * the layout or by binding a root that already exists. The overloads without a component fill in
 * DataBindingUtil's default component and delegate to the deprecated overloads. Those call
 * ViewDataBinding's bind or inflateInternal with R.layout.dialog_couple_rule and cast the result
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

public abstract class CoupleRuleDialogBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView coupleContent;

  @NonNull
  public final ImageView coupleRuleClose;

  @NonNull
  public final TextView ruleDetail;

  @NonNull
  public final TextView ruleMain;

  @NonNull
  public final View topBg;

  /**
   * Views arrive already resolved from the subclass's mapping, and the fields never change after
   * this.
   */
  public CoupleRuleDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView coupleContent, ImageView coupleRuleClose, TextView ruleDetail, TextView ruleMain,
      View topBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coupleContent = coupleContent;
    this.coupleRuleClose = coupleRuleClose;
    this.ruleDetail = ruleDetail;
    this.ruleMain = ruleMain;
    this.topBg = topBg;
  }

  /**
   * Uses the component returned by androidx.databinding.DataBindingUtil.getDefaultComponent(). The view must be the root of
   * R.layout.dialog_couple_rule, because the result is cast to this type.
   */
  public static CoupleRuleDialogBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoupleRuleDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Forwards to the library's static bind with this layout's id, then narrows the result.
    return (CoupleRuleDialogBinding)bind(component, view, R.layout.dialog_couple_rule);
  }

  @NonNull
  public static CoupleRuleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CoupleRuleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is used only to build layout params for the inflated view.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CoupleRuleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The shared end point for inflation with a parent; the cast relies on the runtime creating
    // this layout's implementation class.
    return (CoupleRuleDialogBinding)inflateInternal(inflater, R.layout.dialog_couple_rule, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CoupleRuleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root carries no layout params from a container until it
    // is added somewhere.
    return (CoupleRuleDialogBinding)inflateInternal(inflater, R.layout.dialog_couple_rule, null, false, component);
  }
}
