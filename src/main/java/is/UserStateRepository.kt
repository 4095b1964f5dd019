/*
 * Fetches one user's state by sending their id through the audio service. The caller suspends
 * while the request runs on the IO dispatcher.
 */
package `is`

import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class UserStateRepository @Inject constructor() {

    suspend fun getUserState(targetId: String): HttpResult<out Any> {
        // The id is sent as the userId field of the request body built from this map.
        val map = hashMapOf<String, Any>("userId" to targetId)
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.getAudioService()
                    .sendManualGreeting(ServiceProvider.createRequestBody(map))
            }
        }
    }
}
