/*
 * Suspending call that sends params as a request body to receiveTimingAward and returns the
 * untyped ResponseInfo.
 */
package app.conversation

import app.network.ServiceProvider
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import java.util.HashMap

suspend fun ConversationViewModel.postDataSuspend(params: HashMap<String, Any>): ResponseInfo<Any> =
    ServiceProvider.audioService.receiveTimingAward(ServiceProvider.createRequestBody(params))
