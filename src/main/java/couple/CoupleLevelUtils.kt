/*
 * Helpers over the CoupleLevel enum that limit it to a configured number of levels.
 * getCoupleMaxLevelValue sets that limit. getTopLevel, getAllLevels and getNextLevelValue all
 * depend on it and on the enum's declaration order. buildLevelItems turns the limited list into
 * display models tagged as unlocked, current, next or locked.
 */
package couple

import com.welvidor.natives.ivp.sdk.R
import app.common.AppConfig
import kotlin.math.min

const val MIN_LEVEL = 1

const val DEFAULT_MAX_LEVEL = 7

// 可用的最高等级，不超过等级总数
fun getCoupleMaxLevelValue(): Int {
    // The config value "max_cp" defaults to 14 and is capped at the enum size. For example, with
    // 10 entries and no config the limit is 10.
    return min(
        CoupleLevel.values().size,
        AppConfig.getInstance().getInt("max_cp", DEFAULT_MAX_LEVEL * 2)
    )
}

fun getNextLevelValue(level: Int): Int {
    val levels = CoupleLevel.values()
    val topLevel = getTopLevel()
    // At or beyond the top level, the top level's own unlock value is returned. Below it, the
    // entry with level+1 is searched, and 0 is returned if none exists.
    if (level >= topLevel.level) {
        return topLevel.unlockValue
    }
    return levels.firstOrNull { it.level == level + 1 }?.unlockValue ?: 0
}

/**
 * Returns an empty string when no entry has the given level.
 */
fun getLevelName(level: Int): String {
    CoupleLevel.values().forEach {
        if (it.level == level) {
            return it.levelName
        }
    }
    return ""
}

/**
 * 顶级等级
 */
fun getTopLevel() = CoupleLevel.values()[getCoupleMaxLevelValue() - 1]

/**
 * 获取全部档位
 */
fun getAllLevels(): List<CoupleLevel> {
    val levels = mutableListOf<CoupleLevel>()

    // 添加所有等级
    levels.addAll(CoupleLevel.values())

    // 只保留配置的最高级
    val sub = levels.subList(0, getCoupleMaxLevelValue())

    return sub
}

/**
 * Example with currentLevel = 3 and top level 7: levels 1 and 2 get the unlock icon, 3 is current,
 * 4 is next and 5–7 are locked. With currentLevel equal to the top level there is no next entry.
 * With currentLevel 0, level 1 is next.
 */
fun buildLevelItems(currentLevel: Int): ArrayList<CoupleItemModel> {
    val levels = ArrayList<CoupleItemModel>()
    val topLevel = getTopLevel().level
    getAllLevels().forEachIndexed { _, level ->
        // 默认白色背景，灰色文字
        var backgroundColorRes = R.color.white
        var bubbleColorRes = R.color.imi_transparent
        var descColorRes = R.color.couple_level_normal_text

        var tagRes = 0

        // 当前等级
        val isCurrentLevel = level.level == currentLevel

        // 低于最高等级才有下一级
        val isNextLevelLimit = level.level < topLevel

        // Only one level can be next, and never one at or above the top level.
        val isNextLevel = isNextLevelLimit && level.level == currentLevel + 1

        // Branch order matters: current is checked before next, then any level at or above
        // currentLevel that is neither is locked. Everything below currentLevel falls through to
        // unlocked.
        when {
            level.level >= currentLevel && isCurrentLevel -> {
                // 当前等级
                tagRes = R.drawable.couple_level_current
                descColorRes = R.color.couple_current_or_next_level_text
                backgroundColorRes = R.color.couple_current_level_background
                bubbleColorRes = R.color.couple_current_level_tag_background
            }
            level.level >= currentLevel && isNextLevelLimit && isNextLevel -> {
                // 下一等级
                tagRes = R.drawable.couple_level_next
                descColorRes = R.color.couple_current_or_next_level_text
                backgroundColorRes = R.color.couple_next_level_background
                bubbleColorRes = R.color.couple_next_level_tag_background
            }
            level.level >= currentLevel -> {
                // 未解锁
                tagRes = R.drawable.couple_level_lock
            }
            else -> {
                // 已解锁
                tagRes = R.drawable.couple_level_unlock
            }
        }
        // 模糊字段
        val fuzzyDesc = if (level.fuzzyText.isNotEmpty()
            && level.displayName.contains(level.fuzzyText)
            && !isCurrentLevel
            && !isNextLevel) level.fuzzyText else ""

        // The fuzzy text goes into highlight only when the display name contains it and the level
        // is neither current nor next; otherwise highlight is empty.
        val item = CoupleItemModel(
            level = level.level,
            iconResId = tagRes,
            desc = level.displayName,
            descColor = descColorRes,
            background = backgroundColorRes,
            tag = if (isCurrentLevel) "当前" else if (isNextLevel) "下级" else "",
            tagBackgroundColor = bubbleColorRes,
            highlight = fuzzyDesc,
            awardLimit = level.awardLimit
        )
        levels.add(item)
    }
    return levels
}
