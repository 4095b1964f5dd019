package app.conversation

import app.common.ToastUtils
import resource.Resource
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.event.UpdateGiftPackEvent
import org.greenrobot.eventbus.EventBus

class GiftPackSuccessHandler(
    val refreshGiftPack: Boolean,
    val viewModel: ConversationViewModel,
) : (HttpResult.Success<*>) -> Unit {

    /**
     * Runs on any successful response; the payload is never read.
     */
    override fun invoke(it: HttpResult.Success<*>) {
        ToastUtils.show("\u5956\u52b1\u9886\u53d6\u6210\u529f\uff0c\u53ef\u5230\u4f60\u7684\u793c\u7269\u80cc\u5305\u4e2d\u4e0e\u8d26\u6237\u4e2d\u67e5\u770b\u3002")
        // The gift-pack update event is posted only when refreshGiftPack is set, but the claim
        // success event is posted either way.
        if (refreshGiftPack) {
            EventBus.getDefault().post(UpdateGiftPackEvent())
        }
        viewModel._obtainTorteRoSuccessEvent.value = Resource(true)
    }
}
