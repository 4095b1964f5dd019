/*
 * Holds extra message metadata: section, sender and receiver profiles, version, type, limit and
 * fee values.
 */
package com.welvidor.rongim.message.parse

/**
 * limit, shareFee, shareFeeNew, filterMySelfMsg and unreadMsg have no defaults, so each
 * construction must pass them, even when the value is null.
 */
data class IMMessageExtra(
    var section: String = "",
    var senderInfo: ExtraUserInfo? = null,
    var recverInfo: ExtraUserInfo? = null,
    var version: String? = "",
    var greeting: Int = 0,
    var msgType: Int = 0,
    var limit: IMMessageLimit?,
    @Deprecated(message = "use 'shareFeeNew' instead")
    var shareFee: Int,
    var shareFeeNew: Int,
    val filterMySelfMsg: Int?,
    val unreadMsg: String?,
)
