/*
 * Concrete binding for the cashier desk layout. The constructor has mapBindings walk the root and
 * fill a seven-slot array: slot 0 holds the root ConstraintLayout, and slots 1 to 6 hold the ids
 * listed in sViewsWithIds. Those slots go to the parent constructor. The layout binds no
 * variables, so the dirty-flag cycle only records that a pass is pending: invalidateAll sets a
 * flag, executeBindings clears it and hasPendingBindings reads it, all under the same lock.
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

import com.google.android.material.button.MaterialButton;
import com.welvidor.natives.ivp.common.pay.PayWayGroup;
import com.welvidor.natives.ivp.sdk.R;

public class ActivityCashierDeskBindingImpl extends ActivityCashierDeskBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each number is a slot index in the mapBindings array. For example, amount maps to 3, so
        // the constructor passes bindings[3] as the amount view.
        sViewsWithIds.put(R.id.amount_bg, 1);
        sViewsWithIds.put(R.id.amount_title, 2);
        sViewsWithIds.put(R.id.amount, 3);
        sViewsWithIds.put(R.id.pay_title, 4);
        sViewsWithIds.put(R.id.pay_group, 5);
        sViewsWithIds.put(R.id.confirm, 6);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public ActivityCashierDeskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 must cover slot 0 for the root plus the six id slots registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityCashierDeskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: amount comes first but
        // sits in slot 3, and amountBg comes second from slot 1.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (View) bindings[1]
            , (TextView) bindings[2]
            , (MaterialButton) bindings[6]
            , (PayWayGroup) bindings[5]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's view tag after mapBindings has read it. setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with bit 0, the only flag this layout uses.
                // Any nonzero value counts as pending.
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
        // The local field count is 0, so no observable is registered and no change ever asks for a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a binding pass only marks the work as done
            // and hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
