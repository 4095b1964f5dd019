/*
 * Binds item_limited_task_award to an award icon, an award number text and the root. bind checks
 * the two children in order and throws with the name of the first missing id. The root is exposed
 * twice, as rootView and as container.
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

public final class TorteRoAwardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView awardIcon;

  @NonNull
  public final TextView awardNum;

  /**
   * Same object as rootView, taken from the cast in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  public TorteRoAwardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView awardIcon, @NonNull TextView awardNum,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.awardIcon = awardIcon;
    this.awardNum = awardNum;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorteRoAwardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorteRoAwardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. The explicit addView then
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_limited_task_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorteRoAwardItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The icon is checked before the number, so if both are absent the error names award_icon.
      id = R.id.award_icon;
      ImageView awardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (awardIcon == null) {
        break missingId;
      }

      id = R.id.award_num;
      TextView awardNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (awardNum == null) {
        break missingId;
      }

      // The root cannot be found as its own child, so it is cast directly. A root of another class
      // throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new TorteRoAwardItemBinding((ConstraintLayout) rootView, awardIcon, awardNum,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
