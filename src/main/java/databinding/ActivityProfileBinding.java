/*
 * Holds typed references to the profile screen's views, each found once by id in the constructor,
 * and feeds two of the view model's LiveData values into them. setViewModel and setLifecycleOwner
 * both call observe. observe detaches the two observers from the LiveData they were on and
 * reattaches them only when a view model and a lifecycle owner are both present, so the two
 * setters can be called in either order. Clicks on focusButton and sendMessage go to whichever
 * model is set at click time. The library's binding hooks are empty, so nothing passes through
 * executeBindings.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import app.profile.ProfileBindingAdapters;
import app.profile.ProfileViewModel;
import com.welvidor.ivp.core.api.model.ProfileInfo;
import com.welvidor.natives.ivp.R;

/**
 * Data binding of activity_profile: the profile page of a user (ProfileActivity). While a
 * lifecycle owner is set, the header follows the view model's profile through
 * ProfileBindingAdapters and the follow button its follow visibility; the follow button calls
 * onFollowClick and the message button share, which opens the chat.
 */
public class ActivityProfileBinding extends ViewDataBinding {
    @NonNull public final LinearLayout profileTitleLayout;
    @NonNull public final TextView backButton;
    @NonNull public final Toolbar toolbar;
    @NonNull public final ScrollView scrollView;
    @NonNull public final ImageView avatar;
    @NonNull public final TextView nickname;
    @NonNull public final ImageView hostLevel;
    @NonNull public final ImageView richLevel;
    @NonNull public final ImageView vipLevel;
    @NonNull public final TextView userId;
    @NonNull public final LinearLayout fansLayout;
    @NonNull public final TextView fansNum;
    @NonNull public final LinearLayout focusLayout;
    @NonNull public final TextView focusNum;
    @NonNull public final TextView hostInfo;
    @NonNull public final RecyclerView badgeRecycler;
    @NonNull public final TextView galleryMore;
    @NonNull public final TextView galleryEmpty;
    @NonNull public final RecyclerView galleryRecycler;
    @NonNull public final TextView guardCount;
    @NonNull public final TextView guardDesc;
    @NonNull public final TextView guardMore;
    @NonNull public final TextView guardEmpty;
    @NonNull public final RecyclerView guardRecycler;
    @NonNull public final TextView loveCount;
    @NonNull public final TextView loveDesc;
    @NonNull public final TextView loveMore;
    @NonNull public final TextView loveEmpty;
    @NonNull public final RecyclerView loveRecycler;
    @NonNull public final RecyclerView giftRecycler;
    @NonNull public final TextView giftExpand;
    @NonNull public final LinearLayout sendMessageLayout;
    @NonNull public final TextView focusButton;
    @NonNull public final TextView sendMessage;
    @NonNull public final View loadingView;

    @Nullable protected ProfileViewModel mViewModel;
    /**
     * Kept so observe can remove the observers from the exact LiveData they were added to, even if
     * the model would now return a different instance.
     */
    @Nullable private LiveData<ProfileInfo> mObservedProfile;
    @Nullable private LiveData<Integer> mObservedFollowVisibility;
    /**
     * Stored in fields so observe and removeObserver get the same object; a fresh method reference
     * on each call would not match on removal.
     */
    private final Observer<ProfileInfo> mProfileObserver = this::bindProfile;
    private final Observer<Integer> mFollowVisibilityObserver = this::bindFollowVisibility;

    public ActivityProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        profileTitleLayout = root.findViewById(R.id.profile_title_layout);
        backButton = root.findViewById(R.id.back_button);
        toolbar = root.findViewById(R.id.toolbar);
        scrollView = root.findViewById(R.id.scroll_view);
        avatar = root.findViewById(R.id.avatar);
        nickname = root.findViewById(R.id.nickname);
        hostLevel = root.findViewById(R.id.host_level);
        richLevel = root.findViewById(R.id.rich_level);
        vipLevel = root.findViewById(R.id.vip_level);
        userId = root.findViewById(R.id.user_id);
        fansLayout = root.findViewById(R.id.fans_layout);
        fansNum = root.findViewById(R.id.fans_num);
        focusLayout = root.findViewById(R.id.focus_layout);
        focusNum = root.findViewById(R.id.focus_num);
        hostInfo = root.findViewById(R.id.host_info);
        badgeRecycler = root.findViewById(R.id.badge_recycler);
        galleryMore = root.findViewById(R.id.gallery_more);
        galleryEmpty = root.findViewById(R.id.gallery_empty);
        galleryRecycler = root.findViewById(R.id.gallery_recycler);
        guardCount = root.findViewById(R.id.guard_count);
        guardDesc = root.findViewById(R.id.guard_desc);
        guardMore = root.findViewById(R.id.guard_more);
        guardEmpty = root.findViewById(R.id.guard_empty);
        guardRecycler = root.findViewById(R.id.guard_recycler);
        loveCount = root.findViewById(R.id.love_count);
        loveDesc = root.findViewById(R.id.love_desc);
        loveMore = root.findViewById(R.id.love_more);
        loveEmpty = root.findViewById(R.id.love_empty);
        loveRecycler = root.findViewById(R.id.love_recycler);
        giftRecycler = root.findViewById(R.id.gift_recycler);
        giftExpand = root.findViewById(R.id.gift_expand);
        sendMessageLayout = root.findViewById(R.id.send_message_layout);
        focusButton = root.findViewById(R.id.focus_button);
        sendMessage = root.findViewById(R.id.send_message);
        loadingView = root.findViewById(R.id.loading_view);
        // mViewModel is checked on each click because the constructor runs before any model is
        // set; with no model the click does nothing.
        focusButton.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.onFollowClick();
        });
        sendMessage.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.share();
        });
        setRootTag(root);
    }

    public void setViewModel(@Nullable ProfileViewModel viewModel) {
        mViewModel = viewModel;
        observe();
    }

    @Nullable
    public ProfileViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * super runs first so that getLifecycleOwner inside observe returns the new owner; a null
     * owner leaves the observers detached.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        observe();
    }

    private void observe() {
        // Detaching first keeps repeated calls from leaving an observer on an old LiveData that
        // would still write to these views.
        if (mObservedProfile != null) mObservedProfile.removeObserver(mProfileObserver);
        if (mObservedFollowVisibility != null) mObservedFollowVisibility.removeObserver(mFollowVisibilityObserver);
        mObservedProfile = null;
        mObservedFollowVisibility = null;
        LifecycleOwner owner = getLifecycleOwner();
        // When the owner is at least started, LiveData sends its current value on observe, so the
        // header fills at once instead of waiting for a change.
        if (mViewModel != null && owner != null) {
            mObservedProfile = mViewModel.getProfile();
            mObservedProfile.observe(owner, mProfileObserver);
            mObservedFollowVisibility = mViewModel.getFollowVisibility();
            mObservedFollowVisibility.observe(owner, mFollowVisibilityObserver);
        }
    }

    /**
     * The Integer is unboxed for setVisibility, so the LiveData must carry a View visibility
     * constant and never null, as unboxing null throws.
     */
    private void bindFollowVisibility(Integer visibility) {
        focusButton.setVisibility(visibility);
    }

    /**
     * A null profile leaves every view as it was, so the last profile stays shown. The nickname is
     * set directly. The avatar, VIP level and fan and follow counts go to adapters as single
     * fields, while the host and rich level, formatted id, host info visibility and follow state
     * adapters read the whole profile.
     */
    private void bindProfile(@Nullable ProfileInfo profile) {
        if (profile == null) return;
        ProfileBindingAdapters.bindAvatar(avatar, profile.getAvatar());
        nickname.setText(profile.getNickname());
        ProfileBindingAdapters.bindHostLevel(hostLevel, profile);
        ProfileBindingAdapters.bindRichLevel(richLevel, profile);
        ProfileBindingAdapters.bindVipLevel(vipLevel, profile.getVipLevel());
        ProfileBindingAdapters.bindFormattedId(userId, profile);
        ProfileBindingAdapters.bindFansNum(fansNum, profile.getFansNum());
        ProfileBindingAdapters.bindFocusNum(focusNum, profile.getFocusNum());
        ProfileBindingAdapters.bindHostInfoVisibility(hostInfo, profile);
        ProfileBindingAdapters.bindFocusStatus(focusButton, profile);
    }

    /**
     * Empty because every update here goes through the observers and listeners; since setVariable
     * returns false, variables set by id are ignored.
     */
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
