package com.welvidor.natives.ivp.common.bean.event

/** The returning-user reward: its text and the prizes the login answer listed. */
class ReturnEvent {
    var returnDesc: String? = null
    var returnPrizeList: List<ReturnPrizeBean> = emptyList()

    /** One prize of the returning-user reward, as parsed from the stored prize list. */
    class ReturnPrizeBean
}
