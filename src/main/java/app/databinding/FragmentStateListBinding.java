/*
 * Data binding for the voice-match page that exposes the host banner view, looked up once by id.
 * Nothing is data-bound, so the lifecycle overrides do nothing and report no pending work.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.audio.entry.HostBannerView;

import xiyuan.yiqizhumeng.com.R;

/**
 * Data binding of fragment_state_list, the Social tab's voice-match page: the host's match banner
 * and the container its moments list goes in.
 */
public class FragmentStateListBinding extends ViewDataBinding {
    @NonNull public final HostBannerView hostBannerView;

    public FragmentStateListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout must contain host_banner_view; otherwise this @NonNull field is left null.
        hostBannerView = root.findViewById(R.id.host_banner_view);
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
        // Every variable is refused with false, because the layout declares none.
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
