/*
 * View binding for the ivp_common_xlistview_footer layout. It exposes a RelativeLayout content
 * area, a hint TextView and a LinearLayout progress area under a LinearLayout root. inflate
 * inflates without attaching, optionally adds the root to the parent, and passes the root to bind.
 * bind looks up the three children by their xlistview_footer ids in order and throws a
 * NullPointerException naming the first missing one. The public fields use short names that drop
 * the xlistview_footer prefix.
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

import com.welvidor.natives.ivp.sdk.R;

public final class XlistviewFooterBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView hintTextview;

  @NonNull
  public final LinearLayout progressbar;

  /**
   * Parameters keep the long id-based names while the fields use short ones. They are assigned by
   * position: content, then hint text, then progress area.
   */
  public XlistviewFooterBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout xlistviewFooterContent,
      @NonNull TextView xlistviewFooterHintTextview, @NonNull LinearLayout xlistviewFooterProgressbar) {
    this.rootView = rootView;
    this.content = xlistviewFooterContent;
    this.hintTextview = xlistviewFooterHintTextview;
    this.progressbar = xlistviewFooterProgressbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XlistviewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XlistviewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is ivp_common_xlistview_footer even though the class name lacks the
    // ivp_common prefix.
    View root = inflater.inflate(R.layout.ivp_common_xlistview_footer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XlistviewFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.xlistview_footer_content;
      // Looked up first, so when all three views are absent the error names
      // xlistview_footer_content.
      RelativeLayout content = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.xlistview_footer_hint_textview;
      TextView hintTextview = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (hintTextview == null) {
        break missingId;
      }

      id = R.id.xlistview_footer_progressbar;
      LinearLayout progressbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's top element is not a LinearLayout.
      return new XlistviewFooterBinding((LinearLayout) rootView, content, hintTextview,
          progressbar);
    }
    // Reached only after a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
