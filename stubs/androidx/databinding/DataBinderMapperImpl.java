// Stand-in for the layout-to-binding mapper that the data-binding compiler generates
// (androidx.databinding.DataBinderMapperImpl). It maps each data-binding layout of the app to its
// *BindingImpl class and, like the generated mapper, checks the root's "layout/<name>_0" tag
// before building the binding. Classes are looked up by name, so a binding whose class is not in
// the build makes bind/inflate fail with a clear message instead of breaking compilation.
package androidx.databinding;

import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

final class DataBinderMapperImpl {

    private static final Map<String, String> IMPLS = new HashMap<>();

    static {
        IMPLS.put("activity_auditing", "app.databinding.ActivityAuditingBindingImpl");
        IMPLS.put("activity_main", "databinding.ActivityMainBindingImpl");
        IMPLS.put("activity_visitor", "databinding.WebFragmentBindingImpl");
        IMPLS.put("activity_cashier_desk", "app.databinding.ActivityCashierDeskBindingImpl");
        IMPLS.put("activity_gallery_pager", "app.databinding.ActivityGalleryPagerBindingImpl");
        IMPLS.put("activity_image_display", "app.databinding.ActivityImageDisplayBindingImpl");
        IMPLS.put("dialog_real_certificate", "app.databinding.CertificateDialogBindingImpl");
        IMPLS.put("dialog_couple_rule", "app.databinding.CoupleRuleDialogBindingImpl");
        IMPLS.put("dialog_couple_upgrade", "app.databinding.CoupleUpgradeDialogBindingImpl");
        IMPLS.put("fragment_image_viewer", "app.databinding.ImageViewerFragmentBindingImpl");
        IMPLS.put("layout_recharge_input", "app.databinding.RechargeInputBindingImpl");
        IMPLS.put("activity_video_play", "app.databinding.VideoPlayBindingImpl");
        IMPLS.put("fragment_video_play", "app.databinding.FragmentVideoPlayBindingImpl");
        IMPLS.put("activity_edit_signature", "databinding.ActivityEditSignatureBindingImpl");
        IMPLS.put("activity_audio_record", "databinding.ActivityAudioRecordBindingImpl");
        IMPLS.put("activity_gallery", "appbinding.ActivityGalleryBindingImpl");
        IMPLS.put("dialog_delete_account_verify", "binding.DialogDeleteAccountVerifyBindingImpl");
        IMPLS.put("fragment_conversation", "databinding.FragmentConversationBindingImpl");
        IMPLS.put("layout_civilized", "databinding.CivilizedLayoutBinding");
        IMPLS.put("item_conversation", "databinding.ItemConversationBindingImpl");
        IMPLS.put("fragment_audio_user_calling", "app.databinding.FragmentAudioUserCallingBinding");
        IMPLS.put("fragment_audio_host_calling", "databinding.FragmentAudioHostCallingBinding");
        IMPLS.put("activity_invite_call", "databinding.InviteCallBinding");
        IMPLS.put("activity_user_matching", "databinding.UserMatchingBinding");
        IMPLS.put("dialog_call_fee_hint", "databinding.DialogCallFeeHintBinding");
        IMPLS.put("activity_required_info", "fn.ActivityRequiredInfoBinding");
        IMPLS.put("activity_social_basic_info", "databinding.ActivitySocialBasicInfoBinding");
        IMPLS.put("activity_user_state_list", "databinding.ActivityUserStateListBinding");
        IMPLS.put("activity_state_publish", "databinding.ActivityStatePublishBinding");
        IMPLS.put("dialog_audio_record", "databinding.AudioRecordBinding");
        IMPLS.put("activity_state_detail", "databinding.ActivityStateDetailBinding");
        IMPLS.put("dialog_im_bind_mobile", "databinding.DialogImBindMobileBinding");
        IMPLS.put("im_input", "databinding.ImInputBindingImpl");
        IMPLS.put("activity_relationship", "databinding.ActivityRelationshipBinding");
        IMPLS.put("item_audio_call_history", "app.databinding.ItemAudioCallHistoryBinding");
        IMPLS.put("activity_grab_red_packet_result", "databinding.ActivityGrabRedPacketResultBinding");
        IMPLS.put("activity_red_packet_rank", "databinding.ActivityRedPacketRankBinding");
        IMPLS.put("dialog_social_gift", "databinding.DialogSocialGiftBinding");
        IMPLS.put("fragment_social_gift", "databinding.FragmentSocialGiftBinding");
        IMPLS.put("item_social_gift", "databinding.ItemSocialGiftBinding");
        IMPLS.put("activity_profile", "databinding.ActivityProfileBinding");
        IMPLS.put("fragment_social_new", "app.databinding.SocialFragmentBinding");
        IMPLS.put("fragment_state_list", "app.databinding.FragmentStateListBinding");
    }

    private DataBinderMapperImpl() {
    }

    static ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The generated mapper finds a layout through its own table of layout ids; this stub reads
        // the resource entry name from the view's resources instead.
        String name = view.getResources().getResourceEntryName(layoutId);
        String implName = IMPLS.get(name);
        if (implName == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The generated check also accepts the tag of each other configuration folder a layout
        // has, such as a landscape variant; this stub accepts only the "layout/" form and throws
        // for the rest.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        try {
            Class<?> impl = Class.forName(implName);
            Constructor<?> constructor = impl.getConstructor(DataBindingComponent.class, View.class);
            return (ViewDataBinding) constructor.newInstance(component, view);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("binding class " + implName + " is not in the build", e);
        } catch (ReflectiveOperationException e) {
            // Plain construction with new would throw the constructor's own exception; unwrapping
            // the cause keeps that for unchecked exceptions, but a checked cause ends up wrapped
            // in IllegalStateException.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("cannot create " + implName, cause);
        }
    }
}
