package fn;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.slider.Slider;
import com.welvidor.ivp.login.R;
import com.welvidor.ivp.login.info.RequiredInfoViewModel;

/**
 * Data binding of activity_required_info: the nickname panel, the two gender choices, the age
 * slider with its value and the submit button; its one variable is the screen's view model.
 */
public class ActivityRequiredInfoBinding extends ViewDataBinding {
    @NonNull public final LinearLayout infoPanel;
    @NonNull public final EditText nicknameInput;
    @NonNull public final TextView maleView;
    @NonNull public final TextView femaleView;
    @NonNull public final TextView sliderValueText;
    @NonNull public final Slider slider;
    @NonNull public final Button submitButton;

    @Nullable
    protected RequiredInfoViewModel mViewModel;

    public ActivityRequiredInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        infoPanel = root.findViewById(R.id.info_panel);
        nicknameInput = root.findViewById(R.id.nickname_input);
        maleView = root.findViewById(R.id.male_view);
        femaleView = root.findViewById(R.id.female_view);
        sliderValueText = root.findViewById(R.id.slider_value_text);
        slider = root.findViewById(R.id.slider);
        submitButton = root.findViewById(R.id.submit_button);
        setRootTag(root);
    }

    public void setViewModel(@Nullable RequiredInfoViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Nullable
    public RequiredInfoViewModel getViewModel() {
        return mViewModel;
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
