/*
 * View binding for the ivp_title_main layout, a search title bar under a RelativeLayout root.
 * inflate inflates without attaching, optionally adds the root to the parent, and calls bind. bind
 * finds the search field, two LinearLayouts and the cancel TextView by id, and throws a
 * NullPointerException naming the first id that is absent. titleParent is not looked up; bind
 * takes it from the root view itself. As a result, rootView and titleParent always refer to the
 * same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvidor.natives.ivp.common.widget.ClearEditText;
import com.welvidor.natives.ivp.sdk.R;

public final class IvpTitleMainBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as ClearEditText, so the view with et_search_content must be that class or a subclass.
   */
  @NonNull
  public final ClearEditText etSearchContent;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout searchView;

  @NonNull
  public final RelativeLayout titleParent;

  @NonNull
  public final TextView tvCancelSearch;

  public IvpTitleMainBinding(@NonNull RelativeLayout rootView, @NonNull ClearEditText etSearchContent,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout searchView,
      @NonNull RelativeLayout titleParent, @NonNull TextView tvCancelSearch) {
    this.rootView = rootView;
    this.etSearchContent = etSearchContent;
    this.llSearch = llSearch;
    this.searchView = searchView;
    this.titleParent = titleParent;
    this.tvCancelSearch = tvCancelSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IvpTitleMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root is returned detached, with its layout parameters
    // not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IvpTitleMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the view handed to bind is the RelativeLayout root and not the
    // parent.
    View root = inflater.inflate(R.layout.ivp_title_main, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IvpTitleMainBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.et_search_content;
      // The generic lookup casts on assignment, so a view of another type with this id throws
      // ClassCastException, not the missing-view error.
      ClearEditText etSearchContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (etSearchContent == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.search_view;
      LinearLayout searchView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Uses the root itself, so this step can never fail and needs no id. A root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout titleParent = (RelativeLayout) rootView;

      id = R.id.tv_cancel_search;
      TextView tvCancelSearch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSearch == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as titleParent, so both fields return
      // the same view.
      return new IvpTitleMainBinding((RelativeLayout) rootView, etSearchContent, llSearch,
          searchView, titleParent, tvCancelSearch);
    }
    // Names the first id that was not found, for example one ending in ":id/ll_search" if that
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
