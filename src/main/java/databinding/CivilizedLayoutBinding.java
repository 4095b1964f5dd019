/*
 * Holds the one view of this notice that callers need, the close text, found by id in the
 * constructor. There are no variables, so every binding hook is a no-op.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvidor.rongim.R;

/**
 * Binding for R.layout.layout_civilized, the chat's civilized-chat notice included in
 * FragmentConversationBinding: its text and the button that closes it. It binds no variables.
 */
public class CivilizedLayoutBinding extends ViewDataBinding {
    /**
     * Only the close control gets a field; the notice text itself has no field on this binding.
     */
    @NonNull
    public final TextView civilizedClose;

    public CivilizedLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        civilizedClose = root.findViewById(R.id.civilized_close);
        // The root's plain tag is cleared to null before setRootTag attaches this binding to the
        // root.
        root.setTag(null);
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
