/*
 * View binding for the item_daily_task_list layout, with no observable data and no rebinding.
 * inflate always inflates without attaching, optionally adds the root to the parent itself, and
 * then calls bind on the inflated root. bind looks up nine child views by id in a fixed order and
 * builds the binding only if all of them are found. The first missing id stops the search and is
 * reported in a NullPointerException that carries its resource name. The root is cast to
 * ConstraintLayout, which getRoot returns as given.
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

import com.google.android.material.button.MaterialButton;
import com.welvidor.natives.ivp.sdk.R;

public final class ItemDailyTaskListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView navIcon;

  @NonNull
  public final MaterialButton takePrize;

  @NonNull
  public final ImageView taskBg;

  @NonNull
  public final TextView taskDesc;

  @NonNull
  public final View taskDivider;

  @NonNull
  public final TextView taskDone;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView taskPrize;

  public ItemDailyTaskListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView navIcon,
      @NonNull MaterialButton takePrize, @NonNull ImageView taskBg, @NonNull TextView taskDesc,
      @NonNull View taskDivider, @NonNull TextView taskDone, @NonNull ImageView taskIcon,
      @NonNull TextView taskName, @NonNull TextView taskPrize) {
    this.rootView = rootView;
    this.navIcon = navIcon;
    this.takePrize = takePrize;
    this.taskBg = taskBg;
    this.taskDesc = taskDesc;
    this.taskDivider = taskDivider;
    this.taskDone = taskDone;
    this.taskIcon = taskIcon;
    this.taskName = taskName;
    this.taskPrize = taskPrize;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which satisfies the ViewBinding
   * contract.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the root's layout parameters against a
    // container; use the three-argument form inside lists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false lets LayoutInflater build layout
    // parameters from the parent. It also makes inflate return the item's own root rather than the
    // parent, which bind needs.
    View root = inflater.inflate(R.layout.item_daily_task_list, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyTaskListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Success returns from inside the labeled block, so the code after it runs only after a break.
    // id then still holds the id that failed.
    missingId: {
      id = R.id.nav_icon;
      // Lookups run in field order. If both nav_icon and task_bg are absent, the error names
      // nav_icon because it is checked first.
      ImageView navIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (navIcon == null) {
        break missingId;
      }

      id = R.id.take_prize;
      MaterialButton takePrize = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (takePrize == null) {
        break missingId;
      }

      id = R.id.task_bg;
      ImageView taskBg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (taskBg == null) {
        break missingId;
      }

      id = R.id.task_desc;
      TextView taskDesc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (taskDesc == null) {
        break missingId;
      }

      id = R.id.task_divider;
      View taskDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (taskDivider == null) {
        break missingId;
      }

      id = R.id.task_done;
      TextView taskDone = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (taskDone == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.task_prize;
      TextView taskPrize = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (taskPrize == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemDailyTaskListBinding((ConstraintLayout) rootView, navIcon, takePrize, taskBg,
          taskDesc, taskDivider, taskDone, taskIcon, taskName, taskPrize);
    }
    // getResourceName gives the package:type/entry form, for example a message ending in
    // ":id/task_prize" when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
