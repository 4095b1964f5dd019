/*
 * Suspending call that posts params to sendHarassMessage. UserDisturbUpdateAction reads the
 * hasPush flag in the response to update the stored disturb count.
 */
package app.conversation

import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.SendUserDisturbMsgResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import java.util.HashMap

suspend fun ConversationViewModel.sendUserDisturbMsgSuspend(
    params: HashMap<String, Any>
): ResponseInfo<SendUserDisturbMsgResponse> =
    ServiceProvider.audioService.sendHarassMessage(ServiceProvider.createRequestBody(params))
