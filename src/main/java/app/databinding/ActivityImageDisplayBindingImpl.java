/*
 * Concrete binding for the image display layout. It maps the inflated tree into a two-slot array,
 * with the root at 0 and the image at 1, and passes those views to the parent constructor. It then
 * marks itself dirty and requests a rebind. It declares no variables or expressions, so
 * executeBindings only clears the single dirty bit that invalidateAll sets, and hasPendingBindings
 * reports whether that bit is still set. Every read and write of the dirty flag happens under the
 * instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

public class ActivityImageDisplayBindingImpl extends ActivityImageDisplayBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Index 1 is the array slot that the three-argument constructor reads as the ImageView;
        // slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.image_display, 1);
    }

    public ActivityImageDisplayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the bindings array: slot 0 for the root layout and slot 1 for
        // image_display.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ActivityImageDisplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the root's tag, then setRootTag registers this binding on the root view before
        // the first rebind is requested.
        this.rootImageDisplay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables whose changes need separate
                // tracking.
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
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Starts with every bit set, so any check that runs before the constructor's invalidateAll
     * sees pending work.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
