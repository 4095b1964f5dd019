package couple

/**
 * The couple (CP) levels in level order ("max_cp", default 14, of them are used): each is named by
 * its number, and unlocks at a heart value of 100 × level² (100, 400, 900 … 19600). No level
 * awards decorations (ids 0), so none has an award limit either.
 */
enum class CoupleLevel(val level: Int) {
    LEVEL_1(1), LEVEL_2(2), LEVEL_3(3), LEVEL_4(4), LEVEL_5(5), LEVEL_6(6), LEVEL_7(7),
    LEVEL_8(8), LEVEL_9(9), LEVEL_10(10), LEVEL_11(11), LEVEL_12(12), LEVEL_13(13), LEVEL_14(14);

    val levelName: String get() = "${level}级"
    val displayName: String get() = "成为 $levelName CP"
    val fuzzyText: String get() = ""
    val unlockValue: Int get() = 100 * level * level
    val femaleAvatarId: Int get() = 0
    val maleAvatarId: Int get() = 0
    val chatBubbleId: Int get() = 0
    val awardLimit: Int get() = 0
}
