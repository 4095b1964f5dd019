/*
 * Suspending fetch of the speech list from audioService, using the request body from
 * ServiceProvider.buildRequestBody.
 */
package app.conversation

import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.FastMessageResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo

suspend fun ConversationViewModel.fetchFastMessagesSuspend(): ResponseInfo<FastMessageResponse> =
    ServiceProvider.audioService.getSpeechList(ServiceProvider.buildRequestBody())
