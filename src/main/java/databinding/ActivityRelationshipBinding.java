/*
 * Keeps a single typed reference to the frame a fragment is placed in, looked up by id in the
 * constructor. With no variables, setVariable refuses any id and the other hooks do nothing.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.rongim.R;

/** Data binding of activity_relationship: the container the follow or fan list fragment goes in. */
public class ActivityRelationshipBinding extends ViewDataBinding {
    @NonNull public final FrameLayout relationContainer;

    public ActivityRelationshipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // findViewById gives null if the layout lacks relation_container, despite the @NonNull
        // mark on the field.
        relationContainer = root.findViewById(R.id.relation_container);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
