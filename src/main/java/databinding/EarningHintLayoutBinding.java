/*
 * Wraps a root view and the earning hint text inside it as a ViewBinding. The only way to build
 * one is the static bind method, which looks up the text by id and passes both views to the
 * private constructor.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvidor.rongim.R;

/** Binding for R.layout.earning_hint_layout: a host's earning tip over the chat. */
public final class EarningHintLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView earningHint;

  private EarningHintLayoutBinding(@NonNull View rootView, @NonNull TextView earningHint) {
    this.rootView = rootView;
    this.earningHint = earningHint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EarningHintLayoutBinding bind(@NonNull View rootView) {
    return new EarningHintLayoutBinding(rootView, rootView.findViewById(R.id.earning_hint));
  }
}
