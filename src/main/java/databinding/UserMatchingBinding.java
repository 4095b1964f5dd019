/*
 * Looks up the matching screen's toolbar root, toolbar and fragment container by id under the
 * given root, then tags the root with this binding. No variables exist, so nothing is ever pending
 * and every binding hook is a no-op.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.R;

/** Data binding of activity_user_matching: the matching screen's tool bar and fragment container. */
public class UserMatchingBinding extends ViewDataBinding {
    @NonNull public final View toolbarRoot;
    @NonNull public final Toolbar toolbarView;
    @NonNull public final FrameLayout container;

    public UserMatchingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        toolbarRoot = root.findViewById(R.id.toolbar_root);
        // The result is assigned to a Toolbar field, so the view with this id must be a Toolbar or
        // the implicit cast throws ClassCastException.
        toolbarView = root.findViewById(R.id.toolbar_view);
        container = root.findViewById(R.id.container);
        // Stores this binding on the root so it can be found from that view later.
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
        // Returns false for every id because the layout declares no variable.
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
