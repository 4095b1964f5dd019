package com.welvidor.rongim.message.event

/**
 * Couple (cp) update for the pair with anchorId. Subscribers read it as the peer's id, the level
 * and whether the level went up (cpType 1, carried as love).
 */
data class CoupleUpdateEvent(
    val cpLevel: Int,
    val dailyIncome: Double,
    val love: Boolean,
    val anchorId: String,
) : SignalMessageEvent() {
    val level: Int get() = cpLevel
    val peerIMUserId: String get() = anchorId
    val upgrade: Boolean get() = love
}
