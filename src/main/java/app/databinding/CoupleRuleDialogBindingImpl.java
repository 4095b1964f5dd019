/*
 * Concrete data binding for dialog_couple_rule. The view tree is mapped into a six-slot array
 * keyed by sViewsWithIds, each child is passed up by its slot, and the root ConstraintLayout is
 * kept in mboundView0. With no variables or expressions in the layout, the only state is
 * mDirtyFlags. invalidateAll sets it to 0x1 and schedules a rebind, hasPendingBindings tests it,
 * and executeBindings resets it to 0, each under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

public class CoupleRuleDialogBindingImpl extends CoupleRuleDialogBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers for the mapped ids; 0 is left for the root view.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.couple_content, 1);
    sViewsWithIds.put(R.id.top_bg, 2);
    sViewsWithIds.put(R.id.rule_main, 3);
    sViewsWithIds.put(R.id.rule_detail, 4);
    sViewsWithIds.put(R.id.couple_rule_close, 5);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * All bits are set at first. invalidateAll in the constructor replaces this with 0x1, which
   * stays until executeBindings runs.
   */
  public long mDirtyFlags = -1L;
  public CoupleRuleDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 slots: the root plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public CoupleRuleDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass order while indices come from sViewsWithIds. For example,
    // couple_content sits in slot 1 and rule_detail in slot 4.
    super(bindingComponent, root, 0
        , (android.widget.ScrollView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Drops the tag the root held from the layout once the mapping is done with it.
    this.mboundView0.setTag(null);
    setRootTag(root);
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
      // Accepts any variable id without storing anything, since the layout defines none.
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so field changes never trigger a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // No expressions to evaluate, so executing bindings only marks the binding clean.
      mDirtyFlags = 0;
    }
  }
}
