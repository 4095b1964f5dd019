package fate

import app.network.ServiceProvider
import app.network.requestDataDefault
import com.welvidor.ivp.core.api.model.FateResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import javax.inject.Inject

/** Fetches the user's fate state (fate card days, today's replies, search quota) from the backend. */
class FateRemoteDataSource @Inject constructor() {

    suspend fun fetchFateResponse(): HttpResult<FateResponse> = requestDataDefault {
        ServiceProvider.getAudioService().getFateVipInfo(ServiceProvider.createRequestBody())
    }
}
