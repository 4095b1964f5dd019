/*
 * View binding for the item_social_recharge layout, whose root is a carbon ConstraintLayout.
 * inflate creates the tree, optionally adds it to a parent, and passes it to bind. bind fetches
 * six children in a fixed order: three platform TextViews, a platform ImageView, a carbon
 * ImageView and a carbon TextView. It either returns a holder with all of them or throws naming
 * the first id it could not find. The holder is immutable and does no updating of its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.ConstraintLayout;

import com.welvidor.natives.ivp.sdk.R;

public final class ItemSocialRechargeBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView additional;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView coin;

  @NonNull
  public final ImageView coinIcon;

  /**
   * Carbon widget type, unlike coinIcon, which is the platform ImageView.
   */
  @NonNull
  public final carbon.widget.ImageView rechargeItemBg;

  /**
   * Carbon TextView, while the other text fields use the platform TextView.
   */
  @NonNull
  public final carbon.widget.TextView tag;

  public ItemSocialRechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additional, @NonNull TextView amount, @NonNull TextView coin,
      @NonNull ImageView coinIcon, @NonNull carbon.widget.ImageView rechargeItemBg,
      @NonNull carbon.widget.TextView tag) {
    this.rootView = rootView;
    this.additional = additional;
    this.amount = amount;
    this.coin = coin;
    this.coinIcon = coinIcon;
    this.rechargeItemBg = rechargeItemBg;
    this.tag = tag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater compute layout params. Attach stays false so the returned
    // view is this layout's root, not the parent.
    View root = inflater.inflate(R.layout.item_social_recharge, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialRechargeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.additional;
      // Each lookup returns null when no descendant has the id, and the cast throws
      // ClassCastException if the view found is of another class.
      TextView additional = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (additional == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.coin;
      TextView coin = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.coin_icon;
      ImageView coinIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.recharge_item_bg;
      // Casting to the carbon type means a platform ImageView under this id would throw
      // ClassCastException rather than be reported as missing.
      carbon.widget.ImageView rechargeItemBg = (carbon.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rechargeItemBg == null) {
        break missingId;
      }

      id = R.id.tag;
      carbon.widget.TextView tag = (carbon.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // Only reached when all six views were found. The root must be a carbon ConstraintLayout,
      // since a platform one fails this cast.
      return new ItemSocialRechargeBinding((ConstraintLayout) rootView, additional, amount, coin,
          coinIcon, rechargeItemBg, tag);
    }
    // The label block exits with id set to the first missing view. For example, if coin is absent,
    // the message names coin, and coin_icon, recharge_item_bg and tag are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
