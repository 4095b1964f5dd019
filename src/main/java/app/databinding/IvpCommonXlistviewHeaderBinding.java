/*
 * View binding for the ivp_common_xlistview_header layout. It exposes a loading ImageView and a
 * RelativeLayout content container under a LinearLayout root. inflate inflates the layout without
 * attaching, optionally adds the root to the given parent, and passes the root to bind. bind looks
 * up the two children in order and throws a NullPointerException naming the first one missing.
 * getRoot returns the LinearLayout unchanged.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvidor.natives.ivp.sdk.R;

public final class IvpCommonXlistviewHeaderBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final RelativeLayout xlistviewHeaderContent;

  public IvpCommonXlistviewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLoading, @NonNull RelativeLayout xlistviewHeaderContent) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.xlistviewHeaderContent = xlistviewHeaderContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IvpCommonXlistviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout parameters are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IvpCommonXlistviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach false so that inflate returns the header root itself, which bind expects.
    View root = inflater.inflate(R.layout.ivp_common_xlistview_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IvpCommonXlistviewHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_loading;
      // Checked before the content container, so when both views are missing the error names
      // iv_loading.
      ImageView ivLoading = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.xlistview_header_content;
      RelativeLayout xlistviewHeaderContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (xlistviewHeaderContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other top element makes this cast throw
      // ClassCastException.
      return new IvpCommonXlistviewHeaderBinding((LinearLayout) rootView, ivLoading,
          xlistviewHeaderContent);
    }
    // Reached only after a break. The message carries the full resource name of the id that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
