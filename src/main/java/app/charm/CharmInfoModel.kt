/*
 * Profile plus charm progress; the level and value fields stay mutable after creation.
 */
package app.charm

data class CharmInfoModel(
    val avatar: String,
    val nickname: String,
    var currentLevel: Int = 0,
    var nextLevel: Int = 1,
    var currentCharmValue: Int = 0,
    var nextLevelCharmValue: Int = 10000,
)
