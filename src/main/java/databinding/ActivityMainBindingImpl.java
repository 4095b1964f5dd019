/*
 * Builds the main page binding by mapping the layout into an array and handing the views up. A
 * single dirty flag tracks whether a pass is owed, and a pass only clears it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvidor.natives.ivp.R;
import com.welvidor.natives.ivp.common.widget.QuickMatchEntryView;

/** Four slots: the root (0) and the three views found by id; nothing is bound to variables. */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers fix the casts below: 1 is the pager, 2 the quick match entry and 3
        // the bottom nav.
        sViewsWithIds.put(R.id.main_pager, 1);
        sViewsWithIds.put(R.id.quick_match_entry, 2);
        sViewsWithIds.put(R.id.bottom_nav, 3);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, so bindings[3] comes first as
        // bottomNav.
        super(bindingComponent, root, 0
            , (BottomNavigationView) bindings[3]
            , (ViewPager2) bindings[1]
            , (QuickMatchEntryView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        // Marks root as owned by this binding, then invalidateAll requests the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every write to the flag happens under this lock, which hasPendingBindings also takes.
        synchronized(this) {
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
        // Reports every variable as handled while storing nothing.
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
     * Starts with all bits set, the same value as -1L; invalidateAll sets it to 1 and
     * executeBindings sets it back to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
