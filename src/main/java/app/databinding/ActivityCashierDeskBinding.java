/*
 * Holds typed references to six views of the activity_cashier_desk layout (amount texts, a
 * background view, a confirm button, a pay-way group and a pay title), so callers reach them
 * without findViewById. Every inflate and bind overload funnels into
 * ViewDataBinding.inflateInternal or bind with that layout id. Overloads that take no component
 * fill in DataBindingUtil's default component. The concrete subclass supplies the view lookup and
 * the rebinding cycle.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.welvidor.natives.ivp.common.pay.PayWayGroup;
import com.welvidor.natives.ivp.sdk.R;

public abstract class ActivityCashierDeskBinding extends ViewDataBinding {
  @NonNull
  public final TextView amount;

  @NonNull
  public final View amountBg;

  @NonNull
  public final TextView amountTitle;

  @NonNull
  public final MaterialButton confirm;

  @NonNull
  public final PayWayGroup payGroup;

  @NonNull
  public final TextView payTitle;

  /**
   * Only stores views that the subclass has already located. _localFieldCount tells the base class
   * how many observable fields it tracks.
   */
  public ActivityCashierDeskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amount, View amountBg, TextView amountTitle, MaterialButton confirm,
      PayWayGroup payGroup, TextView payTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amount = amount;
    this.amountBg = amountBg;
    this.amountTitle = amountTitle;
    this.confirm = confirm;
    this.payGroup = payGroup;
    this.payTitle = payTitle;
  }

  @NonNull
  public static ActivityCashierDeskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated two-argument overload, so every inflate path ends in
    // inflateInternal with the same layout id.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCashierDeskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCashierDeskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The new root joins root only when attachToRoot is true. The result is cast to this type, so
    // the layout id must resolve to a binding of this class.
    return (ActivityCashierDeskBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_cashier_desk, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ActivityCashierDeskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return (ActivityCashierDeskBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_cashier_desk, null, false, bindingComponent);
  }

  public static ActivityCashierDeskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCashierDeskBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a view that is already inflated from activity_cashier_desk instead of inflating a new
    // one.
    return (ActivityCashierDeskBinding)bind(bindingComponent, view, R.layout.activity_cashier_desk);
  }
}
