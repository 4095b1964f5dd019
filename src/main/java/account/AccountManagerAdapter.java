/*
 * Binds account rows for an account management list and runs each row's delete flow.
 * bindViewHolder fills avatar, name and id, marks the logged-in user's row when not editing, and
 * uses the item's delete status plus the delete button's current visibility to animate that button
 * in or out. Tapping the delete icon only reports the position to the registered listener. Tapping
 * the revealed button removes the account from AccountRepository, then either hands off to
 * CurrentAccountHandler for row 0 or drops the row, refreshes the list and posts a
 * RemoveAccountEvent.
 */
package account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.faceunity.nama.R;
import com.welvidor.ivp.core.data.AccountInfo;
import com.welvidor.natives.ivp.common.bean.AccountManagerBean;
import com.welvidor.natives.ivp.common.bean.event.RemoveAccountEvent;

import java.util.List;

import app.im.util.AccountRepository;

import balance.BaseRecyclerAdapter;
import balance.ViewHolder;

import image.ImageLoader;

import app.social.UserStore;

import app.common.ScreenUtils;

public class AccountManagerAdapter extends BaseRecyclerAdapter<AccountManagerBean> {

    /**
     * Receives delete icon taps; may be null, in which case taps do nothing and row 0 is deleted
     * like any other row.
     */
    public OnDeleteClickListener deleteListener;

    public AccountManagerAdapter(List<AccountManagerBean> dataSource) {
        super(dataSource);
    }

    public void setOnDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return xiyuan.yiqizhumeng.com.R.layout.item_account_manager;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, AccountManagerBean item) {
        ImageView ivDelete = holder.getImageView(xiyuan.yiqizhumeng.com.R.id.iv_item_account_manager_delete);
        ImageView ivAvatar = holder.getImageView(xiyuan.yiqizhumeng.com.R.id.iv_item_account_manager_avatar);
        TextView tvNickName = holder.getTextView(xiyuan.yiqizhumeng.com.R.id.tv_item_account_manager_nick);
        TextView tvId = holder.getTextView(xiyuan.yiqizhumeng.com.R.id.tv_item_account_manager_id);
        ImageView ivSelected = holder.getImageView(xiyuan.yiqizhumeng.com.R.id.iv_item_account_manager_selected);
        View btnDelete = holder.getButton(xiyuan.yiqizhumeng.com.R.id.btn_item_account_manager_delete);
        View divider = holder.getView(xiyuan.yiqizhumeng.com.R.id.line_item_account_manager);

        AccountInfo accountInfo = item.getAccountInfo();

        ImageLoader.loadImage(context, ivAvatar, accountInfo.getAvatar());
        // Accounts without an openId show their account string as the name; the others show the
        // nickname.
        if (TextUtils.isEmpty(accountInfo.getOpenId())) {
            tvNickName.setText(accountInfo.getAccount());
        } else {
            tvNickName.setText(accountInfo.getNickname());
        }
        tvId.setText(String.valueOf(accountInfo.getUserId()));

        // Default icon visibility from the item; the delete status branches below may override it
        // on this same bind.
        ivDelete.setVisibility(item.isShowDeleteIcon() ? View.VISIBLE : View.GONE);

        // The recycled button's own visibility serves as its current state. Status 1 expands a
        // hidden button, status 2 shrinks a showing one, status 1 keeps a showing one, and every
        // other case leaves it INVISIBLE.
        boolean deleteBtnShowing = btnDelete.getVisibility() == View.VISIBLE;
        if (item.getDeleteStatus() == 1
                && !deleteBtnShowing) {
            startExpandAnimation(btnDelete);
            ivDelete.setVisibility(View.GONE);
        } else if (item.getDeleteStatus() == 2
                && deleteBtnShowing) {
            startShrinkAnimation(btnDelete);
            ivDelete.setVisibility(View.VISIBLE);
        } else if (item.getDeleteStatus() == 1) {
            ivDelete.setVisibility(View.GONE);
        } else {
            btnDelete.setVisibility(View.INVISIBLE);
        }

        boolean editable = item.isEditable();
        // The check mark appears only on the row whose user id equals the logged-in uid, and is
        // hidden while the list is editable.
        ivSelected.setVisibility(
                accountInfo.getUserId() == UserStore.getUid() && !editable
                        ? View.VISIBLE : View.GONE);

        // Hides the divider on the last row, e.g. with 5 items only position 4 loses it.
        divider.setVisibility(position == getData().size() - 1 ? View.GONE : View.VISIBLE);

        // The position is captured at bind time; onDeleteConfirmed calls notifyDataSetChanged,
        // which rebinds every row, so captured positions are refreshed after a removal.
        ivDelete.setOnClickListener(v -> onDeleteClick(position, v));

        btnDelete.setOnClickListener(v -> onDeleteConfirmed(accountInfo, position, item, v));
    }

    private void onDeleteClick(int adapterPosition, View view) {
        if (deleteListener != null) {
            deleteListener.onDeleteClick(adapterPosition);
        }
    }

    private void onDeleteConfirmed(AccountInfo accountInfo, int adapterPosition,
                                   AccountManagerBean accountManagerBean, View view) {
        // The repository removal runs before the row-0 check, so the stored account is removed on
        // both paths.
        AccountRepository.removeMatchingAccounts(accountInfo);
        if (adapterPosition == 0 && deleteListener != null) {
            // 删除的当前用户
            CurrentAccountHandler.onCurrentAccountRemoved();
            return;
        }
        // Removes by object rather than index, then refreshes the whole list so dividers and
        // captured positions are recomputed.
        getData().remove(accountManagerBean);
        notifyDataSetChanged();
        org.greenrobot.eventbus.EventBus.getDefault().post(new RemoveAccountEvent(accountInfo));
    }

    private void startExpandAnimation(View target) {
        // The dimension is the button's full width; using it as pivot puts the pivot at the right
        // edge so the button grows out leftward from there.
        int maxExpandWidth =
                context.getResources().getDimensionPixelSize(R.dimen.account_delete_btn_width);
        ObjectAnimator deleteAnimation = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
        deleteAnimation.setDuration(300);
        deleteAnimation.setInterpolator(new LinearInterpolator());
        target.setPivotX(maxExpandWidth); // 设置缩放基准点
        deleteAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at animation start so the 0 to 1 scale is seen; before that it was
                // INVISIBLE, which keeps its layout space.
                target.setVisibility(View.VISIBLE);
            }
        });
        deleteAnimation.start();
    }

    private void startShrinkAnimation(View target) {
        int maxExpandWidth =
                context.getResources().getDimensionPixelSize(R.dimen.account_delete_btn_width);
        ObjectAnimator deleteAnimation = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0f);
        deleteAnimation.setDuration(300);
        deleteAnimation.setInterpolator(new LinearInterpolator());
        target.setPivotX(maxExpandWidth); // 设置缩放基准点
        deleteAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only at the end so the 300 ms shrink stays visible; INVISIBLE rather than
                // GONE keeps the row layout from shifting.
                target.setVisibility(View.INVISIBLE);
            }
        });
        deleteAnimation.start();
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int adapterPosition);
    }
}
