/*
 * Holds typed references to the five views of the delete-account verification dialog. The subclass
 * constructor fills them once, and bind() attaches a binding to an already inflated root of that
 * layout through the default binding component.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import xiyuan.yiqizhumeng.com.R;

/**
 * Data-binding base for R.layout.dialog_delete_account_verify: the mobile number and code fields
 * and the send-code, confirm and cancel buttons.
 */
public abstract class DialogDeleteAccountVerifyBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnSendCode;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  public DialogDeleteAccountVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnConfirm, Button btnSendCode, EditText etCode, EditText etPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnSendCode = btnSendCode;
    this.etCode = etCode;
    this.etPhone = etPhone;
  }

  /**
   * The cast assumes the view is the root of dialog_delete_account_verify. The layout id tells the
   * data-binding library which binding class to build for it.
   */
  public static DialogDeleteAccountVerifyBinding bind(@NonNull View view) {
    return (DialogDeleteAccountVerifyBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_delete_account_verify);
  }
}
