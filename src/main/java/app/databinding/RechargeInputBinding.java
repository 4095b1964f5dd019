/*
 * Declares the data-binding class for layout_recharge_input, holding six views as final fields.
 * Every inflate and bind overload hands this layout id to ViewDataBinding and casts the binding it
 * returns back to this type. Overloads that take no binding component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.welvidor.natives.ivp.sdk.R;

public abstract class RechargeInputBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView editBg;

  @NonNull
  public final TextView inputAmount;

  @NonNull
  public final EditText rechargeEdit;

  @NonNull
  public final ConstraintLayout rechargeInputBg;

  @NonNull
  public final LinearLayout rechargeInputRoot;

  @NonNull
  public final View touchView;

  /**
   * _localFieldCount goes to ViewDataBinding to size its tracking of observable fields. The views
   * arrive already found, so this constructor only stores them.
   */
  public RechargeInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView editBg, TextView inputAmount, EditText rechargeEdit,
      ConstraintLayout rechargeInputBg, LinearLayout rechargeInputRoot, View touchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editBg = editBg;
    this.inputAmount = inputAmount;
    this.rechargeEdit = rechargeEdit;
    this.rechargeInputBg = rechargeInputBg;
    this.rechargeInputRoot = rechargeInputRoot;
    this.touchView = touchView;
  }

  @NonNull
  public static RechargeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RechargeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RechargeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates this layout id and returns the binding the library maps to it, and
    // the cast narrows that binding to this class.
    return (RechargeInputBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_recharge_input, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static RechargeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (RechargeInputBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_recharge_input, null, false, bindingComponent);
  }

  public static RechargeInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RechargeInputBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // This three-argument bind is ViewDataBinding's static method, not an overload here. It
    // resolves the binding for an already inflated view against the same layout id.
    return (RechargeInputBinding)bind(bindingComponent, view, R.layout.layout_recharge_input);
  }
}
