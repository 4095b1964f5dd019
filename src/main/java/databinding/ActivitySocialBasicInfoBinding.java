/*
 * Gives the social basic info screen typed references to its nine views, each found once by id on
 * the root in the constructor. Nothing is bound here: there are no listeners and no observers, and
 * every ViewDataBinding hook is empty or returns false. Input and clicks are handled by whichever
 * code holds this binding.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.ivp.login.R;

/**
 * Data binding of activity_social_basic_info: the avatar, the nickname with its random pick, the
 * gender and age rows and the next button. It has no variables.
 */
public class ActivitySocialBasicInfoBinding extends ViewDataBinding {
    @NonNull public final ImageView basicAvatar;
    /**
     * basicNickname is an EditText, so the entered nickname is read from this field's text; no
     * two-way binding keeps a variable in sync with it.
     */
    @NonNull public final EditText basicNickname;
    @NonNull public final TextView basicRandomNickname;
    @NonNull public final LinearLayout basicGenderLayout;
    @NonNull public final TextView basicGender;
    @NonNull public final LinearLayout basicAgeLayout;
    @NonNull public final TextView basicAge;
    @NonNull public final ImageView basicAgeChoose;
    @NonNull public final Button basicNext;

    public ActivitySocialBasicInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        basicAvatar = root.findViewById(R.id.basic_avatar);
        basicNickname = root.findViewById(R.id.basic_nickname);
        basicRandomNickname = root.findViewById(R.id.basic_random_nickname);
        basicGenderLayout = root.findViewById(R.id.basic_gender_layout);
        basicGender = root.findViewById(R.id.basic_gender);
        basicAgeLayout = root.findViewById(R.id.basic_age_layout);
        basicAge = root.findViewById(R.id.basic_age);
        basicAgeChoose = root.findViewById(R.id.basic_age_choose);
        basicNext = root.findViewById(R.id.basic_next);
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
        // Returning false tells the caller that no variable with the given id exists, so any
        // setVariable call is a no-op.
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
