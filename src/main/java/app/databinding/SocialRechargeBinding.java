/*
 * Binds activity_social_recharge to a holder of nine views. They are the balance text and its
 * background, a first-recharge banner, the payment area with its title and two payment images, a
 * recharge RecyclerView and a toolbar. inflate creates the tree and delegates to bind, which
 * checks each id in a fixed order and returns only when all nine are present. At the first absent
 * id it throws NullPointerException naming that id, so later ids are never checked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvidor.natives.ivp.sdk.R;

public final class SocialRechargeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ImageView balanceBg;

  @NonNull
  public final ImageView firstRechargeBanner;

  @NonNull
  public final ConstraintLayout payLayout;

  @NonNull
  public final TextView payTitle;

  @NonNull
  public final RecyclerView rechargeList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView wxPay;

  @NonNull
  public final ImageView zfbPay;

  public SocialRechargeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView balance,
      @NonNull ImageView balanceBg, @NonNull ImageView firstRechargeBanner,
      @NonNull ConstraintLayout payLayout, @NonNull TextView payTitle,
      @NonNull RecyclerView rechargeList, @NonNull Toolbar toolbar, @NonNull ImageView wxPay,
      @NonNull ImageView zfbPay) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceBg = balanceBg;
    this.firstRechargeBanner = firstRechargeBanner;
    this.payLayout = payLayout;
    this.payTitle = payTitle;
    this.rechargeList = rechargeList;
    this.toolbar = toolbar;
    this.wxPay = wxPay;
    this.zfbPay = zfbPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root that parent's layout params without adding
    // it. Adding happens just below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_social_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialRechargeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.balance;
      // The cast follows the lookup. A balance view that exists but is not a TextView throws
      // ClassCastException, not the missing-view error.
      TextView balance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_bg;
      ImageView balanceBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (balanceBg == null) {
        break missingId;
      }

      id = R.id.first_recharge_banner;
      ImageView firstRechargeBanner = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstRechargeBanner == null) {
        break missingId;
      }

      id = R.id.pay_layout;
      // pay_layout is found like the other children. Since findChildViewById only searches
      // descendants, it must sit below the root, not be the root.
      ConstraintLayout payLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.pay_title;
      TextView payTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (payTitle == null) {
        break missingId;
      }

      id = R.id.recharge_list;
      // The RecyclerView is only located here; this binding sets no adapter or layout manager on
      // it.
      RecyclerView rechargeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rechargeList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wx_pay;
      ImageView wxPay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wxPay == null) {
        break missingId;
      }

      id = R.id.zfb_pay;
      ImageView zfbPay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (zfbPay == null) {
        break missingId;
      }

      // All nine references are non-null at this point, matching the @NonNull fields. The root
      // must also be a ConstraintLayout for this cast to pass.
      return new SocialRechargeBinding((ConstraintLayout) rootView, balance, balanceBg,
          firstRechargeBanner, payLayout, payTitle, rechargeList, toolbar, wxPay, zfbPay);
    }
    // For example, if wx_pay is missing, id still holds R.id.wx_pay and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
