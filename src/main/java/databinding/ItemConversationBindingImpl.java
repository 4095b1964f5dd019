/*
 * Binds one row of the conversation list from a ConversationInfo. setConversationInfo stores the
 * value and sets bit 0x1, and invalidateAll sets 0x4. When either bit is set (mask 0x5),
 * executeBindings reads the time text, peer user, nickname and unread count. Plain text and
 * visibility go through TextViewBindingAdapter and setVisibility, while avatar, level, shield,
 * svga, content, intimate and time are handed to ConversationBindingAdapters. The view variable is
 * stored but never triggers a rebind or takes part in one. A null info or peer user falls back to
 * defaults: unread 0 and null strings.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import conversation.ConversationBindingAdapters;
import conversation.ConversationInfo;

import com.welvidor.ivp.core.data.IMUser;
import com.welvidor.rongim.R;
import com.opensource.svgaplayer.SVGAImageView;

public class ItemConversationBindingImpl extends ItemConversationBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only slots 10 and 11 are found by id. Slots 1 to 9 come from binding tags, and slot 0 is
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_item_conversation_avatar, 10);
        sViewsWithIds.put(R.id.line_item_conversation, 11);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ItemConversationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ItemConversationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means there are no observed fields, so onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[10]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (ImageView) bindings[3]
            , (View) bindings[11]
            , (SVGAImageView) bindings[2]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (carbon.widget.TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            );
        // The tagged views have their tags cleared once they are mapped.
        this.avatar.setTag(null);
        this.level.setTag(null);
        this.shield.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.svga.setTag(null);
        this.unreadNumber.setTag(null);
        this.content.setTag(null);
        this.intimate.setTag(null);
        this.nickname.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means a full refresh and lies within mask 0x5. So the first pass after
                // construction binds every view even before any info is set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.conversationInfo == variableId) {
            setConversationInfo((ConversationInfo) variable);
        }
        else if (BR.view == variableId) {
            setView((View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConversationInfo(@Nullable ConversationInfo ConversationInfo) {
        this.conversationInfo = ConversationInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.conversationInfo);
        super.requestRebind();
    }

    @Override
    public void setView(@Nullable View View) {
        // Only stores the value: it sets no dirty bit, sends no notification and requests no
        // rebind, and executeBindings never reads it.
        this.view = View;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int conversationInfoUnreadCountInt = 0;
        java.lang.String conversationInfoPeerUserNickname = null;
        int unreadNumberVisibility = 0;
        java.lang.String conversationInfoUnreadCountIntJavaLangStringEmpty = null;
        ConversationInfo conversationInfo = this.conversationInfo;
        boolean conversationInfoUnreadCountPositive = false;
        IMUser conversationInfoConversationInfoPeerUser = null;
        java.lang.String conversationInfoTimeText = null;

        // Mask 0x5 means info was set (0x1) or a full refresh is due (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // With null info these reads are skipped and the defaults stand: unread 0, and
                // null time text and peer user.
                if (conversationInfo != null) {
                    // read conversationInfo.timeText
                    conversationInfoTimeText = conversationInfo.getTimeText();
                    // read conversationInfo.peerUser
                    conversationInfoConversationInfoPeerUser = conversationInfo.getPeerUser();
                    // read conversationInfo.unreadCount
                    conversationInfoUnreadCountInt = conversationInfo.getUnreadCount();
                }
                // The nickname stays null when there is no peer user, so the nickname text is set
                // from null.
                if (conversationInfoConversationInfoPeerUser != null) {
                    // read conversationInfo.peerUser.nickname
                    conversationInfoPeerUserNickname = conversationInfoConversationInfoPeerUser.getNickname();
                }


                // read String.valueOf(conversationInfo.unreadCount)
                conversationInfoUnreadCountIntJavaLangStringEmpty = java.lang.String.valueOf(conversationInfoUnreadCountInt);


                // read (conversationInfo.unreadCount) > (0)
                conversationInfoUnreadCountPositive = (conversationInfoUnreadCountInt) > (0);
            // Bits 0x10 and 0x8 record in the local copy which branch the unread test took
            // (positive or not). They are never written back to mDirtyFlags.
            if((dirtyFlags & 0x5L) != 0) {
                if(conversationInfoUnreadCountPositive) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (conversationInfo.unreadCount) > (0) ? (View.VISIBLE) : (View.INVISIBLE)
                unreadNumberVisibility = ((conversationInfoUnreadCountPositive) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Example: unreadCount 3 gives text "3" and VISIBLE. unreadCount 0 still sets text "0" but
        // INVISIBLE, so the badge keeps its layout space while hidden, and negative counts behave
        // like 0.
        if ((dirtyFlags & 0x5L) != 0) {

            // These adapters receive the whole info object, which may be null, and decide for
            // themselves what to show.
            ConversationBindingAdapters.bindAvatar(this.avatar, conversationInfo);
            ConversationBindingAdapters.bindLevel(this.level, conversationInfo);
            ConversationBindingAdapters.bindShield(this.shield, conversationInfo);
            ConversationBindingAdapters.bindSvga(this.svga, conversationInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unreadNumber, conversationInfoUnreadCountIntJavaLangStringEmpty);
            this.unreadNumber.setVisibility(unreadNumberVisibility);
            ConversationBindingAdapters.bindContent(this.content, conversationInfo);
            // intimate gets the peer user rather than the info, and time gets only the text read
            // earlier.
            ConversationBindingAdapters.bindIntimate(this.intimate, conversationInfoConversationInfoPeerUser);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, conversationInfoPeerUserNickname);
            ConversationBindingAdapters.bindTime(this.time, conversationInfoTimeText);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
