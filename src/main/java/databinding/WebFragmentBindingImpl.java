/*
 * Builds the visitor list binding. The public constructor lets mapBindings walk the inflated tree
 * once and fill a seven-slot array using sViewsWithIds. The private constructor then casts those
 * slots into the base fields. Binding state is a single dirty mask: invalidateAll sets it and
 * executeBindings clears it, and both do so under the object's lock.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welvidor.natives.ivp.R;

/** Seven slots: the root (0) and the six views found by id; nothing is bound to variables. */
public class WebFragmentBindingImpl extends WebFragmentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings resolves every view from this layout's own
        // tree.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the bindings array; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.openMemberGroup, 2);
        sViewsWithIds.put(R.id.openGroupButton, 3);
        sViewsWithIds.put(R.id.refreshLayout, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.emptyView, 6);
    }

    public WebFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run before the private constructor so its array can be passed up to
        // super. The count 7 is the root plus the six views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private WebFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Toolbar) bindings[1]
            , (View) bindings[2]
            , (View) bindings[3]
            , (SmartRefreshLayout) bindings[4]
            , (RecyclerView) bindings[5]
            , (View) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        // The root's plain tag is cleared first, then setRootTag stores this binding on the root
        // so it can be found from that view.
        setRootTag(root);
        // Sets the mask to 1 and requests a rebind, so hasPendingBindings reports true until the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag ever used, because the layout has no variables.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts at all ones, but the constructor's invalidateAll replaces it with 1 before any
     * binding pass can run.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
