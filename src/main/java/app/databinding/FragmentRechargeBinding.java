/*
 * Wraps the fragment_recharge layout, whose root is a ScrollView that holds one RechargeView.
 * inflate creates the view tree, attaches it only on request, and passes it to bind, which finds
 * the RechargeView and builds the binding. If the child is missing, bind fails with the resource
 * name of that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvidor.natives.ivp.common.pay.RechargeView;
import com.welvidor.natives.ivp.sdk.R;

public final class FragmentRechargeBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final RechargeView rechargeView;

  public FragmentRechargeBinding(@NonNull ScrollView rootView, @NonNull RechargeView rechargeView) {
    this.rootView = rootView;
    this.rechargeView = rechargeView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens separately below, so a
    // null parent is allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_recharge, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRechargeBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and falls through to the error that
    // reports the id.
    missingId: {
      id = R.id.recharge_view;
      RechargeView rechargeView = (RechargeView) ViewBindings.findChildViewById(rootView, id);
      if (rechargeView == null) {
        break missingId;
      }

      // The cast requires the root of the passed view to be a ScrollView.
      return new FragmentRechargeBinding((ScrollView) rootView, rechargeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the id, for example the full resource name of recharge_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
