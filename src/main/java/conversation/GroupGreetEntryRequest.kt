/*
 * Suspends while asking the audio service for the group greet entry, using an argument-less
 * request body and returning the wrapped response.
 */
package conversation

import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.GroupGreetEntryResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo

private suspend fun groupGreetEntryRequest(): ResponseInfo<GroupGreetEntryResponse> {
    return ServiceProvider.getAudioService().getGroupGreetEntry(ServiceProvider.createRequestBody())
}
