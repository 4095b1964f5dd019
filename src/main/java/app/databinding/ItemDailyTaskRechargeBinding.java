/*
 * View binding for the item_daily_task_recharge layout. It holds a TextView, a carbon ImageView
 * and a platform ImageView under a ConstraintLayout root. inflate inflates without attaching, adds
 * the root to the parent only when asked, and then hands the root to bind. bind finds the three
 * children by id in order and throws a NullPointerException naming the first id that is absent. No
 * state is kept beyond the final view references.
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

public final class ItemDailyTaskRechargeBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomText;

  /**
   * Typed as the carbon ImageView, because the simple name ImageView is imported from that library
   * in this file.
   */
  @NonNull
  public final ImageView contentBg;

  /**
   * Fully qualified because the simple name ImageView refers to the carbon class here; this view
   * is the platform widget.
   */
  @NonNull
  public final android.widget.ImageView doneStatus;

  public ItemDailyTaskRechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomText, @NonNull ImageView contentBg,
      @NonNull android.widget.ImageView doneStatus) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.contentBg = contentBg;
    this.doneStatus = doneStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyTaskRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyTaskRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the returned view is the item root. Attaching is handled
    // below.
    View root = inflater.inflate(R.layout.item_daily_task_recharge, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyTaskRechargeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_text;
      TextView bottomText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.content_bg;
      // The lookup is generic, so a view with this id of a different class fails with
      // ClassCastException on assignment rather than returning null.
      ImageView contentBg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentBg == null) {
        break missingId;
      }

      id = R.id.done_status;
      android.widget.ImageView doneStatus = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (doneStatus == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new ItemDailyTaskRechargeBinding((ConstraintLayout) rootView, bottomText, contentBg,
          doneStatus);
    }
    // Turns the numeric id that failed into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
