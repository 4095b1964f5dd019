package com.welvidor.ivp.core.api.model

/**
 * The fate page's state: member days left, today's response count ([dayData]), fate messages
 * left to receive and send, the saved search condition, and the seek-member plans and
 * privileges.
 */
data class FateResponse(
    val remainDayNum: Int = 0,
    val dayData: Int = 0,
    val remainReceiveNum: Int = 0,
    val remainSendNum: Int = 0,
    var seekCondition: SeekCondition? = null,
    val seekVipConfig: List<SeekVipConfigItem> = emptyList(),
    val seekVipPrivilege: List<SeekVipPrivilegeItem> = emptyList(),
)
