/*
 * Suspending call that wraps the given parameter map into a request body and sends it through the
 * shared audio service.
 */
package app.conversation

import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.ReceiveStoreGiftResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo

suspend fun receiveStoreGiftLambda(
    params: HashMap<String, Any>,
): ResponseInfo<ReceiveStoreGiftResponse> =
    ServiceProvider.audioService.receiveStoreGift(ServiceProvider.createRequestBody(params))
