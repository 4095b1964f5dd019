/*
 * Holds typed references to the red packet rank screen's views, each found once by id in the
 * constructor, for the screen's own code to fill. It binds no variables and observes nothing, so
 * every binding hook is a no-op.
 */
package databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.welvidor.rongim.redpacket.rank.RedPacketRankTopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.rongim.R;

/** Data binding of activity_red_packet_rank: the title bar, the podium of the first three and the list of the rest. */
public class ActivityRedPacketRankBinding extends ViewDataBinding {
    @NonNull public final View titleBar;
    @NonNull public final Toolbar toolbar;
    /**
     * The three places are separate views of the same type, each looked up by its own id, so each
     * one is set on its own.
     */
    @NonNull public final RedPacketRankTopView firstRank;
    @NonNull public final RedPacketRankTopView secondRank;
    @NonNull public final RedPacketRankTopView thirdRank;
    @NonNull public final SmartRefreshLayout refreshLayout;
    @NonNull public final RecyclerView recyclerView;

    public ActivityRedPacketRankBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        titleBar = root.findViewById(R.id.title_bar);
        toolbar = root.findViewById(R.id.toolbar);
        firstRank = root.findViewById(R.id.first_rank);
        secondRank = root.findViewById(R.id.second_rank);
        thirdRank = root.findViewById(R.id.third_rank);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        // setRootTag runs after every field is assigned and links the root view to this binding,
        // so the library can return the binding for that view later.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports false for any field, as there are no observable fields to track.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
