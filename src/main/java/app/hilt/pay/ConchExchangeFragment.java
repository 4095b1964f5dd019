/*
 * Shows two conch exchange packages, and a button tap sends an authenticated exchange request for
 * that package's product id. The response becomes an ExchangeConchEvent posted on the default
 * EventBus. A result of 2 gives a failure event; any other result gives a success event carrying
 * the conch and gold amounts, after the server message is toasted. The binding is created in
 * onCreateView, used by initView and initEvent, and cleared in onDestroyView, and each request is
 * bound to end at DESTROY_VIEW.
 */
package app.hilt.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.ExchangeConchBinding;
import app.pay.BaseViewBindingFragment;
import app.common.ToastUtils;
import app.util.ApiParams;

import api.RoomApi;

import app.observer.ApiObserver;

import com.welvidor.natives.ivp.common.bean.event.ExchangeConchEvent;
import com.blankj.utilcode.util.SpanUtils;
import com.welvidor.natives.ivp.sdk.R;

import app.network.NetworkClient;

import org.json.JSONObject;

/**
 * 兑换海螺套餐的页面，兑换结果通过事件发出。
 */
public class ConchExchangeFragment extends BaseViewBindingFragment {
    /**
     * Non-null only between onCreateView and onDestroyView. initView and initEvent dereference it,
     * so they must run while the view exists.
     */
    public ExchangeConchBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = ExchangeConchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override public void initView() {
        super.initView();
        // buildAmountLabel(5) gives the text 购买赠送, then the conch icon, then 5万. The number is
        // shown exactly as passed.
        binding.firstPackageText.setText(buildAmountLabel(5).create());
        binding.secondPackageText.setText(buildAmountLabel(100).create());
    }

    @Override
    public void initEvent() {
        // The first button sends 8003 and the second 8004. The product id is the only value that
        // differs between the two requests.
        binding.firstExchangeButton.setOnClickListener(v -> requestExchange(8003));
        binding.secondExchangeButton.setOnClickListener(v -> requestExchange(8004));
    }

    public void requestExchange(int productId) {
        // Composing with bindUntilEvent(DESTROY_VIEW) ends the subscription when the view is
        // destroyed, so no response is handled after that.
        NetworkClient.getInstance().request(RoomApi.sendAuthenticatedRequest(ApiParams.exchangeParams(productId), 2376)
                .compose(bindUntilEvent(com.trello.rxlifecycle4.android.FragmentEvent.DESTROY_VIEW)))
                .subscribe(new ApiObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject data) {
                        int result = data.optInt("result");
                        ExchangeConchEvent event = new ExchangeConchEvent();
                        // A result of 2 posts a failure event with no amounts and no toast. Any
                        // other result counts as success, including a missing key, which optInt
                        // reads as 0.
                        if (result == 2) {
                            event.setExchangeSuccess(false);
                            org.greenrobot.eventbus.EventBus.getDefault().post(event);
                            return;
                        }
                        // optLong falls back to 0 for an absent key, so a success event can carry
                        // zero amounts.
                        long conchAmount = data.optLong("conchAmount");
                        long goldAmount = data.optLong("amount");
                        String msg = data.optString("message");
                        ToastUtils.show(msg);
                        event.setExchangeSuccess(true);
                        event.setConchAmount(conchAmount);
                        event.setGoldAmount(goldAmount);
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Returns the builder without calling create, so callers decide when to build the text.
     */
    public final SpanUtils buildAmountLabel(int amount) {
        return new SpanUtils()
                .append("购买赠送").appendImage(R.drawable.ivp_common_conch).append(amount + "万");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view hierarchy be collected while the fragment
        // instance is kept.
        binding = null;
    }
}
