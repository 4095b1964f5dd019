/*
 * View binding for the new female task layout, whose root FrameLayout wraps a single ComposeView.
 * Both inflate overloads inflate the layout and hand the root to bind, which looks up the
 * ComposeView and fails at once if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvidor.natives.ivp.sdk.R;

/**
 * Holds the views of new_female_task: the Compose host of the new female task dialog.
 */
public final class NewFemaleTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  private NewFemaleTaskBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFemaleTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFemaleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout's root, not the parent.
    // Attaching by hand afterwards keeps bind working on the right view.
    View root = inflater.inflate(R.layout.new_female_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFemaleTaskBinding bind(@NonNull View rootView) {
    int id = R.id.compose_view;
    // Searches the root's children rather than the root itself.
    ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
    if (composeView == null) {
      // The message names the resource in package:type/entry form, ending in id/compose_view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new NewFemaleTaskBinding((FrameLayout) rootView, composeView);
  }
}
