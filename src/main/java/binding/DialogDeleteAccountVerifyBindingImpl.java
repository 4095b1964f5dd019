/*
 * Maps the layout's views into the base class fields and tracks pending rebinding with a
 * dirty-flag word. The layout declares no variables and observes nothing, so binding only clears
 * the flags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import xiyuan.yiqizhumeng.com.R;

/** Binding of R.layout.dialog_delete_account_verify; the layout has no variables. */
public class DialogDeleteAccountVerifyBindingImpl extends DialogDeleteAccountVerifyBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each id gets its slot in the array mapBindings returns. Slot 0 is the root, so the views
    // take 1 through 5 and the array length passed is 6.
    sViewsWithIds.put(R.id.et_phone, 1);
    sViewsWithIds.put(R.id.et_code, 2);
    sViewsWithIds.put(R.id.btn_send_code, 3);
    sViewsWithIds.put(R.id.btn_confirm, 4);
    sViewsWithIds.put(R.id.btn_cancel, 5);
  }

  @NonNull
  public final android.widget.LinearLayout mboundView0;

  public long mDirtyFlags = -1L;

  public DialogDeleteAccountVerifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public DialogDeleteAccountVerifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base constructor takes the buttons first and then the edit texts, so the slots go in
    // reverse, from cancel at 5 down to phone at 1. The local field count is 0 because nothing is
    // observed.
    super(bindingComponent, root, 0,
        (android.widget.Button) bindings[5],
        (android.widget.Button) bindings[4],
        (android.widget.Button) bindings[3],
        (android.widget.EditText) bindings[2],
        (android.widget.EditText) bindings[1]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One dirty bit is enough because there are no variables. Setting it makes
      // hasPendingBindings true until executeBindings clears it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
