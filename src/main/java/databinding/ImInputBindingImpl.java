/*
 * Binding for the message input layout. It finds the root ConstraintLayout by its tag and eleven
 * child views by id, passes the children to the base class, and keeps the root in its own field.
 * No variables are declared and no values are bound, so the dirty flag only records that a pass is
 * due and executeBindings just clears it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import carbon.widget.ImageView;

import com.welvidor.rongim.R;

public class ImInputBindingImpl extends ImInputBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Values are slots in the 12-entry array. Slot 0 is the tagged root, so the ids start at
        // 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.voice_viewer, 1);
        sViewsWithIds.put(R.id.recording_icon, 2);
        sViewsWithIds.put(R.id.record_duration, 3);
        sViewsWithIds.put(R.id.input_type_switcher, 4);
        sViewsWithIds.put(R.id.input_type_voice, 5);
        sViewsWithIds.put(R.id.input_type_text, 6);
        sViewsWithIds.put(R.id.text_layout, 7);
        sViewsWithIds.put(R.id.im_input_bg, 8);
        sViewsWithIds.put(R.id.im_input_edit, 9);
        sViewsWithIds.put(R.id.voice_hint, 10);
        sViewsWithIds.put(R.id.im_input_send, 11);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ImInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ImInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, slot 8
        // (im_input_bg) comes first and slot 1 (voice_viewer) comes last.
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (EditText) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (ImageSwitcher) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[10]
            , (ConstraintLayout) bindings[1]
            );
        // The root is not one of the base fields, so this class keeps it as rootLayout and clears
        // its tag.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit. It keeps hasPendingBindings true until executeBindings
                // runs.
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
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
