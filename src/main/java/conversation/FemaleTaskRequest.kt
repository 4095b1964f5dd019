/*
 * Asks the audio service for new-user task info, sending a request body that ServiceProvider
 * builds with no arguments.
 */
package conversation

import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.FemaleTaskResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo

private suspend fun femaleTaskRequest(): ResponseInfo<FemaleTaskResponse> {
    return ServiceProvider.getAudioService().getNewUserTaskInfo(ServiceProvider.createRequestBody())
}
