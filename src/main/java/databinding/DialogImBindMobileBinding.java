/*
 * Exposes the bind-mobile prompt's close and bind controls as typed fields, both TextViews found
 * by id once in the constructor. Click handling is left to the prompt's code, and every binding
 * hook is empty or returns false.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.rongim.R;

/** Data binding of dialog_im_bind_mobile: the bind-mobile prompt's close and bind buttons. */
public class DialogImBindMobileBinding extends ViewDataBinding {
    /**
     * Both controls are TextViews, not Buttons, so they respond to clicks only through listeners
     * that the caller sets.
     */
    @NonNull public final TextView closeButton;
    @NonNull public final TextView bindButton;

    public DialogImBindMobileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        closeButton = root.findViewById(R.id.close_button);
        bindButton = root.findViewById(R.id.bind_button);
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
