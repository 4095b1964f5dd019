/*
 * Sends the caller's map as the request body to the native task award call, with an untyped
 * response payload.
 */
package conversation

import app.network.ServiceProvider
import com.welvidor.natives.ivp.common.bean.ResponseInfo

private suspend fun mapRequest(request: HashMap<String, Any>): ResponseInfo<Any> {
    return ServiceProvider.getAudioService().getNativeTaskAward(ServiceProvider.createRequestBody(request))
}
