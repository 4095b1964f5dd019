package app.hilt.pay

import com.welvidor.ivp.core.api.model.SocialRechargeItem

/**
 * 充值项及其选中状态
 */
data class SocialRechargeModel(
    var info: SocialRechargeItem,
    var selected: Boolean = false,
)
