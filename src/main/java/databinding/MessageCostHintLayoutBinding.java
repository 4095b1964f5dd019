/*
 * Plain view binding with no data binding involved. bind finds the hint text under a given root
 * and wraps both, and getRoot returns that root.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvidor.rongim.R;

/** Binding for R.layout.message_cost_hint_layout: the notice that the chat's messages cost coins. */
public final class MessageCostHintLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView messageCostHint;

  /**
   * The constructor is private, so bind is the only way to create one.
   */
  private MessageCostHintLayoutBinding(@NonNull View rootView, @NonNull TextView messageCostHint) {
    this.rootView = rootView;
    this.messageCostHint = messageCostHint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCostHintLayoutBinding bind(@NonNull View rootView) {
    // Searches rootView and all its descendants for the hint's id.
    return new MessageCostHintLayoutBinding(rootView, rootView.findViewById(R.id.message_cost_hint));
  }
}
