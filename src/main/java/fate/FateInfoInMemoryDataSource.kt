/*
 * Singleton cache of the latest FateResponse and the values derived from it, shared by whatever
 * injects it. updateFromResponse replaces all three fields together. updateSeekCondition edits the
 * cached response in place and does nothing while no response is cached.
 */
package fate

import com.welvidor.ivp.core.api.model.FateResponse
import com.welvidor.ivp.core.api.model.SeekCondition
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FateInfoInMemoryDataSource @Inject constructor() {

    var fateResponse: FateResponse? = null
        private set

    var remainDayNum: Int? = null

    var gardeVelPageModel: GardeVelPageModel? = null

    fun updateFromResponse(response: FateResponse) {
        fateResponse = response
        remainDayNum = response.remainDayNum
        // Prices keep the order of seekVipConfig, for example entries totalling 30 and 80 give
        // [30, 80].
        gardeVelPageModel = GardeVelPageModel(
            gardeVelPriceList = response.seekVipConfig.map { it.totalPrice },
            gardeVelPrivilegeList = response.seekVipPrivilege,
        )
    }

    fun updateSeekCondition(minAge: Int, maxAge: Int, location: String) {
        // Replaces the whole condition object; the arguments are mapped by name, so their order
        // here does not matter.
        fateResponse?.seekCondition = SeekCondition(address = location, maxAge = maxAge, minAge = minAge)
    }
}
