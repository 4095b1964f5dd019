/*
 * Exposes the user state list screen's toolbar, fragment frame and publish button as typed fields,
 * each found once by id in the constructor. It binds no variables, so setVariable rejects every id
 * and the remaining hooks do nothing.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.R;

/** Data binding of activity_user_state_list: the title bar, the list's container, the publish button. */
public class ActivityUserStateListBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    /**
     * fragmentContainer is found by R.id.fragment_container, the same id a fragment transaction
     * would target to place the list here.
     */
    @NonNull public final FrameLayout fragmentContainer;
    @NonNull public final Button publishState;

    public ActivityUserStateListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        fragmentContainer = root.findViewById(R.id.fragment_container);
        publishState = root.findViewById(R.id.publish_state);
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
