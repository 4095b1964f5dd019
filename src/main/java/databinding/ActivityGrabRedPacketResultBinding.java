/*
 * Finds the red-packet result screen's seven views by id under the given root, once, in the
 * constructor, and exposes them as final fields. Nothing is bound to data: no pass is ever
 * pending, no variable is accepted, and the binding hooks do nothing.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.rongim.R;

/** Data binding of activity_grab_red_packet_result: the sender's header, what this user got, the counts and the grabbers' list. */
public class ActivityGrabRedPacketResultBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final ImageView senderAvatar;
    @NonNull public final TextView senderNameText;
    @NonNull public final TextView blessingText;
    @NonNull public final TextView tipText;
    @NonNull public final TextView summaryText;
    @NonNull public final RecyclerView recyclerView;

    public ActivityGrabRedPacketResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells ViewDataBinding that there are no observable fields to track.
        super(bindingComponent, root, 0);
        // Each lookup searches root's subtree by id; the views are read once and never refreshed.
        toolbar = root.findViewById(R.id.toolbar);
        senderAvatar = root.findViewById(R.id.sender_avatar);
        senderNameText = root.findViewById(R.id.sender_name_text);
        blessingText = root.findViewById(R.id.blessing_text);
        tipText = root.findViewById(R.id.tip_text);
        summaryText = root.findViewById(R.id.summary_text);
        recyclerView = root.findViewById(R.id.recycler_view);
        // Tagging the root lets a later bind on the same view return this binding.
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
        // Returning false tells callers that this binding takes no variables.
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
