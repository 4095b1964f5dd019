package app.conversation

import com.welvidor.ivp.core.api.model.FastMessageResponse
import com.welvidor.natives.ivp.common.bean.HttpResult

class FastMessageListHandler(
    val viewModel: ConversationViewModel,
) : (HttpResult.Success<FastMessageResponse>) -> Unit {

    override fun invoke(it: HttpResult.Success<FastMessageResponse>) {
        // An empty list leaves the fast messages untouched; only message contents are passed on.
        if (it.data.list.isNotEmpty()) {
            viewModel._fastMessages.value = it.data.list.map { msg -> msg.content }
        }
    }
}
