/*
 * Wraps one gift page whose layout root is itself the RecyclerView, so no lookup by id is needed.
 * The layout has no variables and every binding hook does nothing.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Data binding of fragment_social_gift: one page of the gift panel, a grid of gifts. */
public class FragmentSocialGiftBinding extends ViewDataBinding {
    @NonNull public final RecyclerView recyclerView;

    public FragmentSocialGiftBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root is cast directly, so a root of any other view type throws ClassCastException
        // here.
        recyclerView = (RecyclerView) root;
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
        // No variable exists, so every id is refused with false.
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
