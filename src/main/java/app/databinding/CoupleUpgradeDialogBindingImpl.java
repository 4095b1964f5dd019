/*
 * Concrete binding for the couple upgrade dialog. The constructor has mapBindings fill an
 * eight-slot array: slot 0 holds the root ConstraintLayout, and slots 1 to 7 hold the ids in
 * sViewsWithIds. Each slot is cast to the widget type the parent expects. No variables or
 * observables are bound, so invalidateAll, executeBindings and hasPendingBindings only set, clear
 * and test one dirty flag under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import carbon.widget.ImageView;

import com.welvidor.natives.ivp.sdk.R;

public class CoupleUpgradeDialogBindingImpl extends CoupleUpgradeDialogBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The value is the slot index. For example, upgrade_bg is slot 1, so bindings[1] is cast
        // to the carbon ImageView and becomes upgradeBg.
        sViewsWithIds.put(R.id.upgrade_bg, 1);
        sViewsWithIds.put(R.id.upgrade_level_bg, 2);
        sViewsWithIds.put(R.id.upgrade_level, 3);
        sViewsWithIds.put(R.id.upgrade_level_name, 4);
        sViewsWithIds.put(R.id.upgrade_congratulation, 5);
        sViewsWithIds.put(R.id.upgrade_level_desc, 6);
        sViewsWithIds.put(R.id.upgrade_known, 7);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public CoupleUpgradeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 is the root slot plus seven id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public CoupleUpgradeDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order: upgradeCongratulation is passed second
        // but read from slot 5, and upgradeLevelName comes last from slot 4.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            , (carbon.widget.TextView) bindings[7]
            , (TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, after the root's own tag has been cleared above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the initial all-ones value to bit 0, so hasPendingBindings returns true
                // until executeBindings resets it.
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
        // Nothing is observed, so no field change leads to a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
