/*
 * View binding for the X5 web view screen. inflate inflates the layout unattached and calls bind,
 * which finds the progress bar and the X5 WebView by id and wraps them together with the root
 * FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.smtt.sdk.WebView;
import com.welvidor.natives.ivp.sdk.R;

/**
 * View binding of R.layout.web_view_activity (X5WebViewActivity): the X5 web view and the
 * loading progress bar above it.
 */
public final class WebViewActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private WebViewActivityBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflated root as the return value. Attaching is done separately, so
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.web_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewActivityBinding bind(@NonNull View rootView) {
    // findViewById searches the root and all its descendants.
    ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
    WebView webView = rootView.findViewById(R.id.webView);
    // Both views are required. If either is missing, bind fails at once with a
    // NullPointerException instead of leaving a null field to surface later.
    if (progressBar == null || webView == null) {
      throw new NullPointerException("Missing required view in web_view_activity");
    }
    // Throws ClassCastException if the root is not a FrameLayout.
    return new WebViewActivityBinding((FrameLayout) rootView, progressBar, webView);
  }
}
