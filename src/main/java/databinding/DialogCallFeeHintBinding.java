/*
 * Gives the call fee dialog typed references to its title, fee text, checkbox and two buttons,
 * each found once by id in the constructor. It binds no variables, so the dialog's own code fills
 * the texts, reads the checkbox and handles both buttons.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.rongim.R;

/** Data binding of dialog_call_fee_hint: the call fee hint's title, fee, checkbox and buttons. */
public class DialogCallFeeHintBinding extends ViewDataBinding {
    @NonNull public final TextView titleText;
    @NonNull public final TextView feeText;
    /**
     * hideFeeCheckBox is a CheckBox, so its checked state is read with isChecked on this field;
     * nothing in this binding stores that state.
     */
    @NonNull public final CheckBox hideFeeCheckBox;
    @NonNull public final Button cancelButton;
    @NonNull public final Button confirmButton;

    public DialogCallFeeHintBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        titleText = root.findViewById(R.id.title_text);
        feeText = root.findViewById(R.id.fee_text);
        hideFeeCheckBox = root.findViewById(R.id.hide_fee_check_box);
        cancelButton = root.findViewById(R.id.cancel_button);
        confirmButton = root.findViewById(R.id.confirm_button);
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
