/*
 * Gives the recording dialog typed references to its seven views, each found once by id in the
 * constructor. No listeners or data are attached here. The dialog's code sets the texts and
 * handles the close, reset, record and upload clicks, since every binding hook is empty or returns
 * false.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.R;

/** Data binding of dialog_audio_record: the greeting voice recorder's hint, time, buttons and state. */
public class AudioRecordBinding extends ViewDataBinding {
    @NonNull public final ImageView closeButton;
    @NonNull public final TextView hintText;
    @NonNull public final TextView timeText;
    @NonNull public final Button resetButton;
    /**
     * recordButton is an ImageView while resetButton and uploadButton are Buttons, so only those
     * two can take a text label.
     */
    @NonNull public final ImageView recordButton;
    @NonNull public final Button uploadButton;
    @NonNull public final TextView stateText;

    public AudioRecordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        closeButton = root.findViewById(R.id.close_button);
        hintText = root.findViewById(R.id.hint_text);
        timeText = root.findViewById(R.id.time_text);
        resetButton = root.findViewById(R.id.reset_button);
        recordButton = root.findViewById(R.id.record_button);
        uploadButton = root.findViewById(R.id.upload_button);
        stateText = root.findViewById(R.id.state_text);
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
