/*
 * Offers typed references to the state detail screen's views, all looked up by id once in the
 * constructor, with no variables or listeners of its own. The scroll view, the comment input row,
 * the keyboard-switch panel and the emoji view are all exposed. The screen's code wires the emoji
 * toggle, the send button and the panel switching.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.welvidor.natives.ivp.R;
import emoji.EmojiView;

/**
 * Data binding of activity_state_detail: the state shown above, and the comment box with its
 * keyboard and emoji panel below.
 */
public class ActivityStateDetailBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final NestedScrollView heightView;
    @NonNull public final LinearLayout panelContainer;
    @NonNull public final ImageView emojiToggle;
    @NonNull public final EditText commentInput;
    @NonNull public final Button sendButton;
    /**
     * kbPanel is typed as KPSwitchPanelLinearLayout from the kpswitch library, so callers can pass
     * it to that library's panel switching without a cast.
     */
    @NonNull public final KPSwitchPanelLinearLayout kbPanel;
    @NonNull public final EmojiView emojiView;

    public ActivityStateDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        heightView = root.findViewById(R.id.height_view);
        panelContainer = root.findViewById(R.id.panel_container);
        emojiToggle = root.findViewById(R.id.emoji_toggle);
        commentInput = root.findViewById(R.id.comment_input);
        sendButton = root.findViewById(R.id.send_button);
        kbPanel = root.findViewById(R.id.kb_panel);
        emojiView = root.findViewById(R.id.emoji_view);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns false since invalidateAll queues nothing and executeBindings has no work to do.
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
