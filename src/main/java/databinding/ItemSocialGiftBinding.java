/*
 * Binds one gift cell. setVariable stores the gift and calls invalidateAll, which marks the
 * binding dirty and calls requestRebind to schedule executeBindings. That pass pushes the gift
 * into the five views through SocialGiftBindings. mDirty is the only state shared across these
 * steps: it starts true, every invalidation sets it, and each binding pass clears it first.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.invite.IntConstants;
import com.welvidor.rongim.R;
import com.welvidor.rongim.gift.SocialGift;
import gift.SocialGiftBindings;

/**
 * Data binding of item_social_gift: one gift of a panel page. The item (variable
 * IntConstants.INT_3, as MediaAdapter sets it) goes through SocialGiftBindings' adapters: the
 * background, the name, the selection border, the price or count held, and the icon.
 */
public class ItemSocialGiftBinding extends ViewDataBinding {
    @NonNull public final ConstraintLayout itemLayout;
    @NonNull public final ImageView giftSelector;
    @NonNull public final ImageView giftIcon;
    @NonNull public final TextView giftName;
    @NonNull public final TextView giftPrice;

    @Nullable private SocialGift mItem;
    /**
     * Starts true, so a freshly built binding reports pending work until its first pass.
     */
    private boolean mDirty = true;

    public ItemSocialGiftBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        itemLayout = (ConstraintLayout) root;
        giftSelector = root.findViewById(R.id.gift_selector);
        giftIcon = root.findViewById(R.id.gift_icon);
        giftName = root.findViewById(R.id.gift_name);
        giftPrice = root.findViewById(R.id.gift_price);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        // requestRebind schedules a pass rather than running one, so several quick setVariable
        // calls can end in one executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id is refused with false, so the caller knows this binding did not take the
        // variable.
        if (variableId != IntConstants.INT_3) {
            return false;
        }
        // A value of another type throws ClassCastException. Null is accepted and leaves the
        // binding with no item.
        mItem = (SocialGift) variable;
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the null check, so a binding with no item counts as done and its views
        // keep whatever they last showed.
        mDirty = false;
        SocialGift item = mItem;
        if (item == null) {
            return;
        }
        // The background takes only the item's light mode, while the other four adapters receive
        // the whole gift.
        SocialGiftBindings.setGiftItemBackground(itemLayout, item.getLightMode());
        SocialGiftBindings.setGiftItemName(giftName, item);
        SocialGiftBindings.setGiftSelector(giftSelector, item);
        SocialGiftBindings.setImGiftPrice(giftPrice, item);
        SocialGiftBindings.setSocialGiftIcon(giftIcon, item);
    }
}
