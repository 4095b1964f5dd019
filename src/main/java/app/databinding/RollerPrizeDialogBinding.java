/*
 * Binds dialog_roller_prize to its views and nests a second binding for the prize layout. bind
 * looks up close, the background, the hint, the prize layout and the title image in that order.
 * The prize layout view goes to LayoutRollerPrizeBinding.bind, and the binding it returns is
 * stored in place of the view. Any missing child ends the lookup, and the exception message
 * carries the resource name of the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvidor.natives.ivp.sdk.R;
import app.databinding.LayoutRollerPrizeBinding;

/**
 * Holds the views of dialog_roller_prize. prize_layout is kept as a LayoutRollerPrizeBinding binding,
 * not as a bare view.
 */
public final class RollerPrizeDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final carbon.widget.ImageView contentBg;

  @NonNull
  public final TextView prizeHint;

  @NonNull
  public final LayoutRollerPrizeBinding prizeLayout;

  @NonNull
  public final ImageView prizeTitle;

  public RollerPrizeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull carbon.widget.ImageView contentBg, @NonNull TextView prizeHint,
      @NonNull LayoutRollerPrizeBinding prizeLayout, @NonNull ImageView prizeTitle) {
    this.rootView = rootView;
    this.close = close;
    this.contentBg = contentBg;
    this.prizeHint = prizeHint;
    this.prizeLayout = prizeLayout;
    this.prizeTitle = prizeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RollerPrizeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RollerPrizeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching still gives the root that parent's layout
    // params. The addView below then needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_roller_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RollerPrizeDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.close;
      // Each lookup casts its result. A view with the right id but another class throws
      // ClassCastException, not the missing-view exception.
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content_bg;
      carbon.widget.ImageView contentBg =
          (carbon.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contentBg == null) {
        break missingId;
      }

      id = R.id.prize_hint;
      TextView prizeHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prizeHint == null) {
        break missingId;
      }

      id = R.id.prize_layout;
      // This view is found as a plain View because it is handed to LayoutRollerPrizeBinding.bind, which
      // runs before prize_title is looked up.
      View prizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (prizeLayout == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from here before prize_title is ever
      // checked.
      LayoutRollerPrizeBinding binding_prizeLayout = LayoutRollerPrizeBinding.bind(prizeLayout);

      id = R.id.prize_title;
      ImageView prizeTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (prizeTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed.
      return new RollerPrizeDialogBinding((ConstraintLayout) rootView, close, contentBg, prizeHint,
          binding_prizeLayout, prizeTitle);
    }
    // id still holds the failing lookup's id, and getResourceName spells it out as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
