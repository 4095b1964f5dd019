package app.audio.social

/**
 * 相亲类型标签
 */
enum class DatingType(val value: Int) {
    /**
     * The int values are the codes this enum carries for each dating type.
     */
    TYPE_ALL(0), // 全部
    TYPE_NOVICE(1), // 新人
}
