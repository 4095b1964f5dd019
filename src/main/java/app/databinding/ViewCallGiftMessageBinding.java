/*
 * View binding for the view_call_gift_message layout: a LinearLayout root with one required
 * TextView child. inflate creates the tree, optionally attaches it, and hands it to bind. bind
 * looks up the child and either returns the holder or throws naming the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvidor.natives.ivp.sdk.R;

public final class ViewCallGiftMessageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView giftInfo;

  public ViewCallGiftMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHighValueGiftInfo) {
    this.rootView = rootView;
    // The giftInfo field holds the view found under id tv_high_value_gift_info, so the field name
    // and the layout id differ.
    this.giftInfo = tvHighValueGiftInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallGiftMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCallGiftMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the layout root as the return value while
    // still giving it the parent's layout params.
    View root = inflater.inflate(R.layout.view_call_gift_message, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCallGiftMessageBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tv_high_value_gift_info;
      TextView tvHighValueGiftInfo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvHighValueGiftInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewCallGiftMessageBinding((LinearLayout) rootView, tvHighValueGiftInfo);
    }
    // If tv_high_value_gift_info is not found, its full resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
