package couple

/**
 * One couple (CP) level: its number, its names, the heart value that unlocks it and the
 * decorations it awards (0 = none). The level table is server data and the app ships none, so
 * [values] is empty until levels are given.
 */
class CoupleLevel(
    val level: Int,
    val levelName: String,
    val displayName: String,
    val fuzzyText: String,
    val unlockValue: Int,
    val femaleAvatarId: Int,
    val maleAvatarId: Int,
    val chatBubbleId: Int,
) {
    companion object {
        private var levels: Array<CoupleLevel> = emptyArray()

        /** The known levels in level order. */
        @JvmStatic
        fun values(): Array<CoupleLevel> = levels
    }
}
