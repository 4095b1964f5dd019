/*
 * Concrete binding for layout_recharge_input with no variables or expressions. The constructor
 * maps views into an array by id, passes them to the parent, tags the root and marks itself dirty.
 * Because nothing is bound, executeBindings only clears the dirty flag and setVariable changes
 * nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

public class RechargeInputBindingImpl extends RechargeInputBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 of the binding array is the root, and each id here gets its own slot. For example,
    // edit_bg lands in bindings[4] and feeds the editBg argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.touch_view, 1);
    sViewsWithIds.put(R.id.recharge_input_bg, 2);
    sViewsWithIds.put(R.id.input_amount, 3);
    sViewsWithIds.put(R.id.edit_bg, 4);
    sViewsWithIds.put(R.id.recharge_edit, 5);
  }

  public RechargeInputBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 6 is the root plus the five ids above, so it must equal the largest slot plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public RechargeInputBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.EditText) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[0]
        , (android.view.View) bindings[1]
        );
    this.rechargeInputRoot.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and requests a rebind, so hasPendingBindings reports true until
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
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
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
