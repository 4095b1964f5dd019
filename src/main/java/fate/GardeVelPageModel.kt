/*
 * Price and privilege lists for the GardeVel page, built from a response.
 */
package fate

import com.welvidor.ivp.core.api.model.SeekVipPrivilegeItem

data class GardeVelPageModel(
    val gardeVelPriceList: List<Int>,
    val gardeVelPrivilegeList: List<SeekVipPrivilegeItem>,
)
