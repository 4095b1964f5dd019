/*
 * Gives the phone login layout's views typed fields, so the login screen needs no lookups of its
 * own. inflate builds the layout and passes the root to bind. bind finds each child by id once and
 * hands them all to the private constructor. getRoot returns the root LinearLayout for
 * setContentView or for a parent.
 */
package app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvidor.ivp.login.R;
import com.welvidor.ivp.login.widget.LoginWayView;
import com.welvidor.ivp.login.widget.ProtocolView;

/**
 * View binding of the phone login page (layout login_binding2), in the view-binding generator's
 * form: one field per view with an id, looked up once in bind.
 */
public final class LoginBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ProtocolView protocolView;

  @NonNull
  public final LoginWayView loginWayView;

  private LoginBinding2(@NonNull LinearLayout rootView, @NonNull EditText phoneEdit,
      @NonNull ImageView clearButton, @NonNull TextView errorText, @NonNull Button nextButton,
      @NonNull ProtocolView protocolView, @NonNull LoginWayView loginWayView) {
    this.rootView = rootView;
    // contentLayout is not looked up by id: it is the root LinearLayout itself, so both fields
    // point at the same view.
    this.contentLayout = rootView;
    this.phoneEdit = phoneEdit;
    this.clearButton = clearButton;
    this.errorText = errorText;
    this.nextButton = nextButton;
    this.protocolView = protocolView;
    this.loginWayView = loginWayView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false takes the parent's layout params but still returns the
    // layout's own root. The root is then added to the parent by hand only when asked.
    View root = inflater.inflate(R.layout.login_binding2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding2 bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, so a layout with a different root type fails here with a
    // ClassCastException.
    return new LoginBinding2((LinearLayout) rootView,
        rootView.findViewById(R.id.phone_edit),
        rootView.findViewById(R.id.clear_button),
        rootView.findViewById(R.id.error_text),
        rootView.findViewById(R.id.next_button),
        rootView.findViewById(R.id.protocol_view),
        rootView.findViewById(R.id.login_way_view));
  }
}
