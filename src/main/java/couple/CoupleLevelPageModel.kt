/*
 * Immutable snapshot of level, floored value, remaining gap and progress ratio.
 */
package couple

data class CoupleLevelPageModel(
    val level: Int,
    val value: Double,
    val nextLevelValueDiff: Double,
    val progress: Float
)
