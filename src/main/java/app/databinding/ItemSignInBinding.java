/*
 * View binding for the item_sign_in layout. inflate builds the tree and bind resolves four child
 * views by id, returning a holder of final view references plus the root ConstraintLayout. Unlike
 * the data binding classes, nothing is tracked or rebound. The widget types are mixed: itemBg is
 * the carbon ImageView imported at the top, itemIcon is the platform ImageView, and itemDay is a
 * carbon TextView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import carbon.widget.ImageView;

import com.welvidor.natives.ivp.sdk.R;

public final class ItemSignInBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemAmount;

  @NonNull
  public final ImageView itemBg;

  @NonNull
  public final carbon.widget.TextView itemDay;

  @NonNull
  public final android.widget.ImageView itemIcon;

  public ItemSignInBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemAmount,
      @NonNull ImageView itemBg, @NonNull carbon.widget.TextView itemDay,
      @NonNull android.widget.ImageView itemIcon) {
    this.rootView = rootView;
    this.itemAmount = itemAmount;
    this.itemBg = itemBg;
    this.itemDay = itemDay;
    this.itemIcon = itemIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent so layout params come from it, but without attaching, so the
    // result is the layout root rather than the parent; attaching is then done by hand.
    View root = inflater.inflate(R.layout.item_sign_in, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignInBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.item_amount;
      // findChildViewById returns null when no descendant has the id. A view with the id but of
      // another class fails the cast with ClassCastException instead of reaching the missing-id
      // path.
      TextView itemAmount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemAmount == null) {
        break missingId;
      }

      id = R.id.item_bg;
      ImageView itemBg = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemBg == null) {
        break missingId;
      }

      id = R.id.item_day;
      carbon.widget.TextView itemDay = (carbon.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemDay == null) {
        break missingId;
      }

      id = R.id.item_icon;
      android.widget.ImageView itemIcon = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout, or this cast throws.
      return new ItemSignInBinding((ConstraintLayout) rootView, itemAmount, itemBg, itemDay,
          itemIcon);
    }
    // id still holds the last id tried, which is the missing one. If item_bg is absent, for
    // example, the message names item_bg, and item_day and item_icon are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
