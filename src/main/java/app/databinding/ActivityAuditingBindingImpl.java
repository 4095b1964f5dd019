/*
 * Concrete data binding for activity_auditing. It maps the inflated tree into an array indexed
 * through sViewsWithIds, hands the five child views to the superclass by index, and keeps the root
 * ConstraintLayout in mboundView0. The layout declares no variables or expressions, so only the
 * dirty-flag cycle runs: invalidateAll sets one bit and requests a rebind, hasPendingBindings
 * reports that bit, and executeBindings clears it. Each method here that touches mDirtyFlags does
 * so under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

public class ActivityAuditingBindingImpl extends ActivityAuditingBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is taken by the root, so the ids
   * use 1 through 5.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.auditing_icon, 1);
    sViewsWithIds.put(R.id.profile_submitted, 2);
    sViewsWithIds.put(R.id.waiting_auditing, 3);
    sViewsWithIds.put(R.id.audit_hint, 4);
    sViewsWithIds.put(R.id.auditing_button, 5);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Starts with every bit set. The constructor narrows it to 0x1 through invalidateAll, and
   * executeBindings brings it to 0.
   */
  public long mDirtyFlags = -1L;
  public ActivityAuditingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size is 6: the root plus the five ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public ActivityAuditingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots follow sViewsWithIds, not argument order. For example, bindings[4] is audit_hint and
    // is passed first, as auditHint. Renumbering a slot above requires the matching index here.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (carbon.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag the root carried from the layout once mapping has used it.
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
      // The layout has no variables, so nothing is stored and every id yields true.
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so a change never marks this binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole rebind, since no view property is bound to data.
      mDirtyFlags = 0;
    }
  }
}
