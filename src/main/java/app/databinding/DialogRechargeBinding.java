/*
 * Holds typed references to four views of the dialog_recharge layout: a gold count TextView, a
 * Space, a header ConstraintLayout and a RechargeView. Static factories either inflate the layout
 * or bind an existing view. Every path reaches ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.dialog_recharge fixed. Overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated forms that accept one. A
 * subclass constructor supplies the views, and the fields are never reassigned after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.common.pay.RechargeView;
import com.welvidor.natives.ivp.sdk.R;

public abstract class DialogRechargeBinding extends ViewDataBinding {
  @NonNull
  public final TextView goldNum;

  @NonNull
  public final Space rechargeBg;

  @NonNull
  public final ConstraintLayout rechargeHeader;

  @NonNull
  public final RechargeView rechargeView;

  /**
   * A subclass must pass the views in exactly this parameter order: gold count text, space,
   * header, recharge view. The local field count goes to ViewDataBinding unchanged.
   */
  public DialogRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView goldNum, Space rechargeBg, ConstraintLayout rechargeHeader,
      RechargeView rechargeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goldNum = goldNum;
    this.rechargeBg = rechargeBg;
    this.rechargeHeader = rechargeHeader;
    this.rechargeView = rechargeView;
  }

  @NonNull
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, using androidx.databinding.DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds only the default component; the parent and attach flag are forwarded as given.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // LayoutInflater attaches only when root is non-null and attachToRoot is true; a null root
    // always yields a detached tree.
    return ViewDataBinding.<DialogRechargeBinding>inflateInternal(inflater, R.layout.dialog_recharge, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attach, so the caller must place the returned root view itself.
    return ViewDataBinding.<DialogRechargeBinding>inflateInternal(inflater, R.layout.dialog_recharge, null, false, component);
  }

  public static DialogRechargeBinding bind(@NonNull View view) {
    // Supplies the default component so that a plain view can be bound without one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    // Retrieves the binding registered for dialog_recharge and narrows it to this type.
    return (DialogRechargeBinding)bind(component, view, R.layout.dialog_recharge);
  }
}
