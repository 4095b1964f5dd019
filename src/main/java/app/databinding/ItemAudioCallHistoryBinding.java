/*
 * Binds one call history row. setVariable stores the CallHistoryBean and marks the row dirty, and
 * requestRebind schedules executeBindings. That method copies the nickname and time into the text
 * views and asks ImageLoader to load the avatar.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.ivp.core.api.model.CallHistoryBean;
import com.welvidor.natives.ivp.R;

import app.invite.IntConstants;
import image.ImageLoader;

/**
 * Data binding of item_audio_call_history, a row of the call history screen: its item (variable
 * IntConstants.INT_3) shows as the other user's avatar, nickname and the call's time.
 */
public class ItemAudioCallHistoryBinding extends ViewDataBinding {
    @NonNull public final ImageView historyAvatar;
    @NonNull public final TextView historyNickname;
    @NonNull public final TextView historyTime;
    @Nullable private CallHistoryBean item;
    /**
     * Starts true, so a new row reports pending bindings until its first executeBindings runs.
     */
    private boolean dirty = true;

    public ItemAudioCallHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        historyAvatar = root.findViewById(R.id.history_avatar);
        historyNickname = root.findViewById(R.id.history_nickname);
        historyTime = root.findViewById(R.id.history_time);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id is refused with false, and item stays unchanged.
        if (variableId != IntConstants.INT_3) {
            return false;
        }
        // Because of the cast, a value under this id must be a CallHistoryBean or null. Null
        // blanks both texts on the next bind.
        item = (CallHistoryBean) variable;
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        historyNickname.setText(item == null ? null : item.getNickname());
        historyTime.setText(item == null ? null : item.getAddTime());
        // Avatar loading is skipped for a null item, since there is no URL to pass to ImageLoader.
        if (item != null) {
            ImageLoader.load(historyAvatar.getContext(), historyAvatar, item.getAvatar());
        }
    }
}
