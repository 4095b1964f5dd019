/*
 * Holds direct references to the views of the caller's audio call screen, each looked up once by
 * id in the constructor, plus a view-model slot that screen code can set and read. Nothing in the
 * layout is bound to data, so the binding lifecycle methods are no-ops: no work is ever pending
 * and executeBindings does nothing. Callers update the views themselves through the public fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.audiocall.AudioCallViewModel;

import com.opensource.svgaplayer.SVGAImageView;
import com.welvidor.natives.ivp.gift.AudioCallGiftMessageView;

import xiyuan.yiqizhumeng.com.R;

/**
 * Data binding of fragment_audio_user_calling, the caller's call screen: the views the screen uses
 * and its view-model variable. No expression of the layout reads the variable.
 */
public class FragmentAudioUserCallingBinding extends ViewDataBinding {
    @NonNull public final View callContainer;
    @NonNull public final ImageView hostAvatar;
    @NonNull public final SVGAImageView hostAvatarSvga;
    @NonNull public final ImageView wxGiftIcon;
    @NonNull public final TextView nickname;
    @NonNull public final TextView statusText;
    @NonNull public final TextView timerText;
    @NonNull public final View callerLayout;
    @NonNull public final TextView speaker;
    @NonNull public final TextView refreshButton;
    @NonNull public final TextView hangUpButton;
    @NonNull public final TextView giftPanelToggle;
    @NonNull public final FrameLayout giftPanel;
    @NonNull public final AudioCallGiftMessageView giftMessageView;
    @NonNull public final SVGAImageView giftSvga;
    @NonNull public final View loading;
    @NonNull public final LayoutAudioCallInsufficientBinding insufficient;

    @Nullable
    private AudioCallViewModel mViewModel;

    /**
     * Passes 0 local fields because no observable is tracked, which is why onFieldChange simply
     * returns false.
     */
    public FragmentAudioUserCallingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        callContainer = root.findViewById(R.id.call_container);
        hostAvatar = root.findViewById(R.id.host_avatar);
        hostAvatarSvga = root.findViewById(R.id.host_avatar_svga);
        wxGiftIcon = root.findViewById(R.id.wx_gift_icon);
        nickname = root.findViewById(R.id.nickname);
        statusText = root.findViewById(R.id.status_text);
        timerText = root.findViewById(R.id.timer_text);
        callerLayout = root.findViewById(R.id.caller_layout);
        speaker = root.findViewById(R.id.speaker);
        refreshButton = root.findViewById(R.id.refresh_button);
        hangUpButton = root.findViewById(R.id.hang_up_button);
        giftPanelToggle = root.findViewById(R.id.gift_panel_toggle);
        giftPanel = root.findViewById(R.id.gift_panel);
        giftMessageView = root.findViewById(R.id.gift_message_view);
        giftSvga = root.findViewById(R.id.gift_svga);
        loading = root.findViewById(R.id.loading);
        // The included layout with id insufficient gets a binding object of its own, so its views
        // are reached through insufficient's fields.
        insufficient = LayoutAudioCallInsufficientBinding.bind(root.findViewById(R.id.insufficient));
        // Stores this binding on the root view, which is how DataBindingUtil.getBinding(root)
        // finds it later.
        setRootTag(root);
    }

    @Nullable
    public AudioCallViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Only stores the value. No expression reads it, so there is nothing to rebind and no
     * requestRebind follows.
     */
    public void setViewModel(@Nullable AudioCallViewModel viewModel) {
        mViewModel = viewModel;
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
        // Takes the value by its type, whatever variableId is. Any other object, including null,
        // returns false, so the caller knows the variable was not taken.
        if (variable instanceof AudioCallViewModel) {
            setViewModel((AudioCallViewModel) variable);
            return true;
        }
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
