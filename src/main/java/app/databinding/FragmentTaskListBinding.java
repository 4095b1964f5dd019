/*
 * Wraps the fragment_task_list layout: a NestedScrollView root holding two containers with their
 * lists, daily and novice, plus a title text. inflate builds the tree and hands it to bind. bind
 * looks up each child id in a fixed order and returns the binding only when all five are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.welvidor.natives.ivp.sdk.R;

public final class FragmentTaskListBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout dailyLayout;

  @NonNull
  public final RecyclerView dailyList;

  @NonNull
  public final LinearLayout noviceLayout;

  @NonNull
  public final RecyclerView noviceList;

  @NonNull
  public final TextView taskTitle;

  /**
   * Takes views that bind has already checked as non-null. The root keeps its NestedScrollView
   * type for getRoot.
   */
  public FragmentTaskListBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout dailyLayout, @NonNull RecyclerView dailyList,
      @NonNull LinearLayout noviceLayout, @NonNull RecyclerView noviceList,
      @NonNull TextView taskTitle) {
    this.rootView = rootView;
    this.dailyLayout = dailyLayout;
    this.dailyList = dailyList;
    this.noviceLayout = noviceLayout;
    this.noviceList = noviceList;
    this.taskTitle = taskTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The view is attached below just when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskListBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when a lookup fails it names the missing view.
    int id;
    missingId: {
      // Lookups run in the order daily_layout, daily_list, novice_layout, novice_list, task_title.
      // Only the first missing one is reported.
      id = R.id.daily_layout;
      // findChildViewById searches the root's descendants. The cast requires the match to be a
      // carbon LinearLayout.
      LinearLayout dailyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dailyLayout == null) {
        break missingId;
      }

      id = R.id.daily_list;
      RecyclerView dailyList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (dailyList == null) {
        break missingId;
      }

      id = R.id.novice_layout;
      LinearLayout noviceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noviceLayout == null) {
        break missingId;
      }

      id = R.id.novice_list;
      RecyclerView noviceList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (noviceList == null) {
        break missingId;
      }

      id = R.id.task_title;
      TextView taskTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      // The root cast fails unless the passed view is a NestedScrollView.
      return new FragmentTaskListBinding((NestedScrollView) rootView, dailyLayout, dailyList,
          noviceLayout, noviceList, taskTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if novice_list is absent, id still holds it and the message carries its
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
