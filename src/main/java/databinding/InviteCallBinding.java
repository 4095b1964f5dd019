/*
 * Keeps the single fragment container of the invite screen, found by id under the root. The layout
 * has no variables, so no binding is ever pending and every binding hook does nothing.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.R;

/** Data binding of activity_invite_call: the container of the invite screen's fragment. */
public class InviteCallBinding extends ViewDataBinding {
    @NonNull public final FrameLayout fragmentContainer;

    public InviteCallBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The container is found by id rather than taken as the root, so it can sit anywhere in
        // the layout's tree.
        fragmentContainer = root.findViewById(R.id.fragment_container);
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
        // Refuses every variable id because the layout declares none.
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
