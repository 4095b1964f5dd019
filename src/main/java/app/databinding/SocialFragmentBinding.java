/*
 * Data binding for the nearby page that only caches two views, found by id in the constructor. The
 * layout has no bound expressions or variables, so every binding hook is empty or returns false.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.audio.entry.SocialBannerView;
import com.welvidor.rongim.msgwall.MessageWallView;

import xiyuan.yiqizhumeng.com.R;

/**
 * Data binding of fragment_social_new, the Social tab's nearby page: the match banner, the message
 * wall, and the container its nearby list goes in.
 */
public class SocialFragmentBinding extends ViewDataBinding {
    @NonNull public final SocialBannerView bannerView;
    @NonNull public final MessageWallView messageWallView;

    /**
     * Passes 0 local fields because no observable is watched. setRootTag then lets
     * DataBindingUtil.getBinding find this object from the root.
     */
    public SocialFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        bannerView = root.findViewById(R.id.banner_view);
        messageWallView = root.findViewById(R.id.message_wall_view);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * Returns false for every id, so a generic caller learns that the layout declares no
     * variables.
     */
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
