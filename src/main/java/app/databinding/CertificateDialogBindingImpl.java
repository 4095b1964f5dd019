/*
 * Concrete binding for a certificate dialog layout. It maps ten views, the root plus nine
 * id-tagged children, into an array and passes the nine children to the superclass constructor. It
 * keeps the root in its own field typed as the carbon ConstraintLayout. It has no variables:
 * invalidateAll sets one dirty bit and requests a rebind, executeBindings clears that bit, and
 * hasPendingBindings reports whether it is still set. All access to the dirty flag is synchronized
 * on the instance.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import carbon.widget.ConstraintLayout;

import com.welvidor.natives.ivp.sdk.R;

public class CertificateDialogBindingImpl extends DialogRealCertificateBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each index here is the array slot that the three-argument constructor reads, so an index
        // must change together with its matching cast. For example, certificate is stored at 9 and
        // read back from bindings[9] as the MaterialButton.
        sViewsWithIds.put(R.id.certificate_top_bg, 1);
        sViewsWithIds.put(R.id.certificate_title, 2);
        sViewsWithIds.put(R.id.certificate_desc, 3);
        sViewsWithIds.put(R.id.certificate_close, 4);
        sViewsWithIds.put(R.id.certificate_avatar_bg, 5);
        sViewsWithIds.put(R.id.certificate_avatar, 6);
        sViewsWithIds.put(R.id.certificate_tech, 7);
        sViewsWithIds.put(R.id.certificate_hint, 8);
        sViewsWithIds.put(R.id.certificate, 9);
    }
    @NonNull
    public final ConstraintLayout certificateRoot;

    public CertificateDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size: slot 0 holds the root and slots 1 through 9 hold the ids mapped
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public CertificateDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order rather than slot order, which is why the
        // slots run from 9 down to 1.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // The root is taken from slot 0 and cast to the carbon ConstraintLayout imported above,
        // not the androidx class.
        this.certificateRoot = (ConstraintLayout) bindings[0];
        this.certificateRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because this layout binds no variables.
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
     * All bits start set so that hasPendingBindings is true even before the first invalidateAll.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
