/*
 * Records a sent disturb message. When the server reports hasPush == 1, the current time and the
 * incremented shared counter are saved together in preferences, and the stored count is then
 * logged.
 */
package app.conversation

import app.common.Logger
import com.welvidor.ivp.core.api.model.SendUserDisturbMsgResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlin.jvm.internal.Ref

class UserDisturbUpdateAction(
    val viewModel: ConversationViewModel,
    val count: Ref.IntRef,
) : (HttpResult.Success<SendUserDisturbMsgResponse>) -> Unit {

    override fun invoke(it: HttpResult.Success<SendUserDisturbMsgResponse>) {
        if (it.data.hasPush == 1) {
            viewModel.sp.edit()
                .putLong("user_disturb_time", System.currentTimeMillis())
                .putInt("user_disturb_count", ++count.element)
                .apply()
        }
        Logger.i("user disturb msg count: ${viewModel.sp.getInt("user_disturb_count", 0)}")
    }
}
