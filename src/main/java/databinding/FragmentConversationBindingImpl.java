/*
 * Concrete binding for the conversation layout. It maps the inflated tree into a 30-slot array,
 * hands those views to the base class, and keeps a long of dirty bits that the setters,
 * invalidation and changes in the included civilizedLayout set. executeBindings takes and clears
 * those bits under the lock, then refreshes only what they cover: imInput visibility from the
 * conversation view model and, on a full refresh, the focus click listener. The relation view
 * model takes no part in binding; a click on focus reads it at that moment and calls follow on it.
 * The included binding is invalidated, checked and flushed together with this one.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import binding.BR;
import callback.OnClickCallback;
import app.conversation.ConversationViewModel;
import app.social.BaseFollowViewModel;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootRelativeLayout;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.asksira.loopingviewpager.indicator.CustomShapePagerIndicator;
import com.welvidor.natives.ivp.chatroom.ui.IMEmotionView;
import com.welvidor.natives.ivp.common.widget.QuickMatchEntryView;
import com.welvidor.natives.ivp.common.widget.StrokeTextView;
import com.welvidor.rongim.R;
import com.welvidor.rongim.widget.input.IMInputView;
import com.opensource.svgaplayer.SVGAImageView;

public class FragmentConversationBindingImpl extends FragmentConversationBinding implements OnClickCallback.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The 30 slots match the count passed to mapBindings. Slot 1 (hintLayout) hosts the
        // include of layout_civilized, and that include's binding lands in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(1
            , new String[] {"layout_civilized"}
            , new int[] {7}
            , new int[] {com.welvidor.rongim.R.layout.layout_civilized});
        // Lists views found by id rather than by binding tag, and each value is the slot the
        // constructor reads. Slots 0 to 4 are missing here because those views carry binding tags,
        // and slot 7 comes from the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.message_cost_hint_layout, 5);
        sViewsWithIds.put(R.id.earning_hint_layout, 6);
        sViewsWithIds.put(R.id.conversation_toolbar, 8);
        sViewsWithIds.put(R.id.couple_layout, 9);
        sViewsWithIds.put(R.id.peer_avatar, 10);
        sViewsWithIds.put(R.id.couple_icon, 11);
        sViewsWithIds.put(R.id.couple_level, 12);
        sViewsWithIds.put(R.id.mine_avatar, 13);
        sViewsWithIds.put(R.id.iv_conversation_more, 14);
        sViewsWithIds.put(R.id.recycler_message_list, 15);
        sViewsWithIds.put(R.id.right_layout, 16);
        sViewsWithIds.put(R.id.quick_match_entry, 17);
        // These three ids fill slots 18 to 20, which the constructor passes as torteRoLayout,
        // torteRoAwardAvailableTag and torteRoAwardCountdown.
        sViewsWithIds.put(R.id.limited_task_layout, 18);
        sViewsWithIds.put(R.id.limited_task_award_available_tag, 19);
        sViewsWithIds.put(R.id.limited_task_award_countdown, 20);
        sViewsWithIds.put(R.id.looping_pager, 21);
        sViewsWithIds.put(R.id.looping_indicator, 22);
        sViewsWithIds.put(R.id.fast_message_list, 23);
        sViewsWithIds.put(R.id.im_touch_view, 24);
        sViewsWithIds.put(R.id.focus_layout, 25);
        sViewsWithIds.put(R.id.im_gift_container, 26);
        sViewsWithIds.put(R.id.im_kbPanel, 27);
        sViewsWithIds.put(R.id.im_emotion_view, 28);
        sViewsWithIds.put(R.id.svgaGiftView, 29);
    }
    // listeners
    @Nullable
    public final android.view.View.OnClickListener callback;

    /**
     * mapBindings walks root once and fills the array that the second constructor unpacks.
     */
    public FragmentConversationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    public FragmentConversationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers only civilizedLayout, at local id 0. Slots 6 and 5 hold plain
        // views, so their bindings are created here with the static bind, and a missing view
        // yields null.
        super(bindingComponent, root, 1
            , (CivilizedLayoutBinding) bindings[7]
            , (Toolbar) bindings[8]
            , (ImageView) bindings[11]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[12]
            , bindings[6] != null ? EarningHintLayoutBinding.bind((View) bindings[6]) : null
            , (RecyclerView) bindings[23]
            , (carbon.widget.TextView) bindings[3]
            , (FrameLayout) bindings[25]
            , (FrameLayout) bindings[1]
            , (IMEmotionView) bindings[28]
            , (FrameLayout) bindings[26]
            , (IMInputView) bindings[4]
            , (KPSwitchPanelLinearLayout) bindings[27]
            , (KPSwitchRootRelativeLayout) bindings[0]
            , (View) bindings[24]
            , (ImageView) bindings[14]
            , (StrokeTextView) bindings[19]
            , (StrokeTextView) bindings[20]
            , (ConstraintLayout) bindings[18]
            , (CustomShapePagerIndicator) bindings[22]
            , (LoopingViewPager) bindings[21]
            , bindings[5] != null ? MessageCostHintLayoutBinding.bind((View) bindings[5]) : null
            , (FrameLayout) bindings[2]
            , (carbon.widget.ImageView) bindings[13]
            , (carbon.widget.ImageView) bindings[10]
            , (QuickMatchEntryView) bindings[17]
            , (RecyclerView) bindings[15]
            , (ConstraintLayout) bindings[16]
            , (SVGAImageView) bindings[29]
            );
        // Registers the included binding as local field 0, so its changes reach onFieldChange.
        this.setContainedBinding(this.civilizedLayout);
        // The five views that carried binding tags (slots 0 to 4) have their tags cleared once
        // they are mapped.
        this.focus.setTag(null);
        this.hintLayout.setTag(null);
        this.imInput.setTag(null);
        this.imKbRoot.setTag(null);
        this.messageHintLayout.setTag(null);
        // Marks the root so that this binding can be found again from the view.
        setRootTag(root);
        // listeners
        callback = new OnClickCallback(this, 1);
        // By this point the field initializer has set mDirtyFlags to all ones. invalidateAll
        // replaces that with 0x8, which falls inside both masks in executeBindings, so the first
        // pass applies everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit map: 0x1 means civilizedLayout changed, 0x2 relationVM set, 0x4 viewModel
                // set, 0x8 full refresh. Assigning instead of OR-ing drops the other bits, which
                // loses nothing because 0x8 alone triggers every update.
                mDirtyFlags = 0x8L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        civilizedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts, since executeBindings flushes it too.
        if (civilizedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Compares against the BR ids in turn. An unknown id returns false so the caller can tell
        // the variable was not taken, and an object of the wrong type throws ClassCastException at
        // the cast.
        if (BR.relationVM == variableId) {
            setRelationVM((BaseFollowViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ConversationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRelationVM(@Nullable BaseFollowViewModel RelationVM) {
        // Sets bit 0x2, but executeBindings has no view work under that bit alone. The value only
        // matters when focus is clicked.
        this.mRelationVM = RelationVM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.relationVM);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ConversationViewModel ViewModel) {
        // Bit 0x4 lies in mask 0xc, so the next pass re-reads message visibility. Setting null
        // makes imInput visible, because the default 0 equals View.VISIBLE.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so that the included binding observes with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        civilizedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 exists. Any other id returns false, so no change is recorded.
        switch (localFieldId) {
            case 0 :
                return onChangeCivilizedLayout((CivilizedLayoutBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeCivilizedLayout(CivilizedLayoutBinding CivilizedLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1; changes to single properties return
        // false. No view update here depends on that bit, while the included binding is flushed on
        // every pass anyway.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs during this pass leaves its
        // bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelMessageVisibility = 0;
        ConversationViewModel viewModel = mViewModel;

        // Mask 0xc covers viewModel set (0x4) and full refresh (0x8). For example, after only
        // setViewModel, dirtyFlags is 0x4, so visibility is re-read but the click listener is not
        // reset.
        if ((dirtyFlags & 0xcL) != 0) {


                if (viewModel != null) {
                    // read viewModel.messageVisibility
                    viewModelMessageVisibility = viewModel.getMessageVisibility();
                }
        }
        // The listener never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {

            this.focus.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.imInput.setVisibility(viewModelMessageVisibility);
        }
        // Flushes the included binding's pending work in the same pass, whichever bits were set
        // here.
        executeBindingsOn(civilizedLayout);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // relationVM
        BaseFollowViewModel relationVM = mRelationVM;
        // relationVM != null
        boolean relationVMJavaLangObjectNull = false;



        // The view model is read at click time, so a later setRelationVM takes effect without a
        // rebind. With none set, the click does nothing.
        relationVMJavaLangObjectNull = (relationVM) != (null);
        if (relationVMJavaLangObjectNull) {


            relationVM.follow();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
