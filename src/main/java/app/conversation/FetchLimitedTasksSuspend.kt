/*
 * Suspending fetch of timing tasks from audioService, returning the ResponseInfo wrapper around a
 * TorteRoResponse payload.
 */
package app.conversation

import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.TorteRoResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo

suspend fun ConversationViewModel.fetchLimitedTasksSuspend(): ResponseInfo<TorteRoResponse> =
    ServiceProvider.audioService.getTimingTask(ServiceProvider.buildRequestBody())
