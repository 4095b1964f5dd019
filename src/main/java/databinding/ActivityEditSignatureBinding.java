/*
 * Holds the signature editor and its counter as typed fields for the activity_edit_signature
 * layout. bind wraps an existing root view through the default binding component.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

/** Data-binding base for R.layout.activity_edit_signature: the signature editor and its counter. */
public abstract class ActivityEditSignatureBinding extends ViewDataBinding {
  @NonNull
  public final TextView counter;

  @NonNull
  public final EditText signatureEditor;

  /**
   * The two views arrive in this order, counter first, and the subclass must pass them the same
   * way.
   */
  public ActivityEditSignatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView counter, EditText signatureEditor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.counter = counter;
    this.signatureEditor = signatureEditor;
  }

  public static ActivityEditSignatureBinding bind(@NonNull View view) {
    return (ActivityEditSignatureBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_edit_signature);
  }
}
