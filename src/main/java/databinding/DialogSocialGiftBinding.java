/*
 * Wires the gift panel's views to a SocialGiftViewModel. The constructor finds the views by id and
 * sets click listeners that forward to the model, and observeAmount keeps the balance text
 * subscribed to the model's amount text. setViewModel and setLifecycleOwner both resubscribe, and
 * the subscription exists only while both a model and an owner are set, so calling them in either
 * order ends with one live observer. The binding hooks stay empty, since updates run through the
 * observer and the listeners.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.welvidor.rongim.R;
import gift.SocialGiftViewModel;

/**
 * Data binding of dialog_social_gift: the gift panel. The balance text follows the view model's
 * amount text while a lifecycle owner is set; the send button calls onSendClick and the recharge
 * area onRechargeClick.
 */
public class DialogSocialGiftBinding extends ViewDataBinding {
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final ViewPager2 viewpager2ImGift;
    @NonNull public final TabLayout indicator;
    /**
     * rechargeLayout is carbon.widget.LinearLayout, not the android LinearLayout imported above,
     * hence the fully qualified name.
     */
    @NonNull public final carbon.widget.LinearLayout rechargeLayout;
    @NonNull public final ImageView coinIcon;
    @NonNull public final TextView balanceText;
    @NonNull public final TextView rechargeText;
    @NonNull public final TextView sendButton;

    /**
     * Read by the listeners at click time, so clicks made before setViewModel, or after it is set
     * to null, do nothing.
     */
    @Nullable protected SocialGiftViewModel mViewModel;
    /**
     * The LiveData the observer is on, kept so the observer is removed from that exact instance
     * even if the model later returns another one.
     */
    @Nullable private LiveData<String> mObservedAmount;
    /**
     * A single observer instance for the binding's whole life, so removeObserver finds the same
     * object that observe was given.
     */
    private final Observer<String> mAmountObserver = new Observer<String>() {
        @Override
        public void onChanged(String text) {
            balanceText.setText(text);
        }
    };

    public DialogSocialGiftBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        contentLayout = root.findViewById(R.id.content_layout);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewpager2ImGift = root.findViewById(R.id.viewpager2_im_gift);
        indicator = root.findViewById(R.id.indicator);
        rechargeLayout = root.findViewById(R.id.recharge_layout);
        coinIcon = root.findViewById(R.id.coin_icon);
        balanceText = root.findViewById(R.id.balance_text);
        rechargeText = root.findViewById(R.id.recharge_text);
        sendButton = root.findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewModel != null) {
                    mViewModel.onSendClick();
                }
            }
        });
        rechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewModel != null) {
                    mViewModel.onRechargeClick();
                }
            }
        });
        setRootTag(root);
    }

    public void setViewModel(@Nullable SocialGiftViewModel viewModel) {
        mViewModel = viewModel;
        observeAmount();
    }

    @Nullable
    public SocialGiftViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // super runs first so that getLifecycleOwner in observeAmount already sees the new owner.
        super.setLifecycleOwner(lifecycleOwner);
        observeAmount();
    }

    private void observeAmount() {
        // Detaching first means a second call never leaves two observers writing to the balance
        // text.
        if (mObservedAmount != null) {
            mObservedAmount.removeObserver(mAmountObserver);
            mObservedAmount = null;
        }
        LifecycleOwner owner = getLifecycleOwner();
        // When the owner is at least started, LiveData sends its current value on observe, so the
        // balance shows at once.
        if (mViewModel != null && owner != null) {
            mObservedAmount = mViewModel.getAmountTextData();
            mObservedAmount.observe(owner, mAmountObserver);
        }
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
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
