package com.welvidor.natives.ivp.common.bean.response

/**
 * The pay channels the backend switches on (ACID 2313): one entry per product line, each flag
 * "1" when that channel is shown.
 */
data class ChargeTypeResponseBean(
    var isDisplay: List<ChargeTypeBean>? = null,
) {
    data class ChargeTypeBean(
        var wxPay: String? = null,
        var zfbPay: String? = null,
    )
}
