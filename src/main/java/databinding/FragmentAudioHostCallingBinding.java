/*
 * Holds the host call screen's views for the code that drives the call. The constructor looks up
 * each view by id under the given root and records the binding on that root with setRootTag. The
 * layout declares no variables, so every binding hook is a no-op: nothing is ever pending, no
 * variable id is accepted and executeBindings has nothing to write. The public fields are set once
 * here and never reassigned, so callers only read views through them.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.welvidor.natives.ivp.gift.AudioCallGiftMessageView;

import xiyuan.yiqizhumeng.com.R;

/**
 * Data binding of fragment_audio_host_calling, the host's call screen: the views the screen uses.
 * The layout has no variables.
 */
public class FragmentAudioHostCallingBinding extends ViewDataBinding {
    @NonNull public final ImageView userAvatar;
    @NonNull public final SVGAImageView userAvatarSvga;
    @NonNull public final View avatarStroke;
    @NonNull public final TextView nickname;
    @NonNull public final TextView status;
    @NonNull public final TextView duration;
    @NonNull public final TextView chat;
    @NonNull public final View answerGroup;
    @NonNull public final TextView answerDecline;
    @NonNull public final TextView answerAccept;
    @NonNull public final View chattingControls;
    @NonNull public final TextView speaker;
    @NonNull public final TextView cancel;
    @NonNull public final TextView panelSwitch;
    @NonNull public final FrameLayout panel;
    @NonNull public final AudioCallGiftMessageView giftContainer;
    @NonNull public final SVGAImageView svgaView;
    @NonNull public final View loading;

    public FragmentAudioHostCallingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields means no observable value is watched, so onFieldChange has nothing to
        // report.
        super(bindingComponent, root, 0);
        // Each id is searched across the whole tree under root, so the first view carrying that id
        // is the one stored.
        userAvatar = root.findViewById(R.id.user_avatar);
        userAvatarSvga = root.findViewById(R.id.user_avatar_svga);
        avatarStroke = root.findViewById(R.id.avatar_stroke);
        nickname = root.findViewById(R.id.nickname);
        status = root.findViewById(R.id.status);
        duration = root.findViewById(R.id.duration);
        chat = root.findViewById(R.id.chat);
        answerGroup = root.findViewById(R.id.answer_group);
        answerDecline = root.findViewById(R.id.answer_decline);
        answerAccept = root.findViewById(R.id.answer_accept);
        chattingControls = root.findViewById(R.id.chatting_controls);
        speaker = root.findViewById(R.id.speaker);
        cancel = root.findViewById(R.id.cancel);
        panelSwitch = root.findViewById(R.id.panel_switch);
        panel = root.findViewById(R.id.panel);
        giftContainer = root.findViewById(R.id.gift_container);
        svgaView = root.findViewById(R.id.svga_view);
        loading = root.findViewById(R.id.loading);
        // Stores this binding on the root view so the binding can later be found from the root.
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
        // Returns false for every id because the layout has no variable to take it.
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
