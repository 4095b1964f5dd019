/*
 * Supplies fixed charm data: a list of ways to raise charm, each a CharmItemModel, and a lookup
 * that maps a charm level to a grade badge drawable with a matching two-colour gradient
 * background. Levels fall into bands of ten, and every level above forty shares the top grade.
 */
package app.charm

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import xiyuan.yiqizhumeng.com.R

/**
 * Returns the same shared list on every call, with its five entries in a fixed order.
 */
fun getItems(): List<CharmItemModel> = ITEMS

/**
 * Picks the band by the first upper bound the level does not exceed: level 15 fails <= 10, passes
 * <= 20 and gets grade 2, while level 41 or more falls through to grade 5. Each call builds a new
 * GradientDrawable, so one caller changing it does not affect another.
 */
fun getGradeBadge(charmLevel: Int): Pair<Int, GradientDrawable> {
    // Zero or negative levels throw IllegalArgumentException instead of mapping to a badge.
    require(charmLevel > 0)

    return when {
        charmLevel <= 10 -> Pair(
            R.drawable.charm_grade_1,
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    Color.parseColor("#119DF5"),
                    Color.parseColor("#A3E4FF"),
                ),
            ),
        )

        charmLevel <= 20 -> Pair(
            R.drawable.charm_grade_2,
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    Color.parseColor("#F57811"),
                    Color.parseColor("#FFDDA3"),
                ),
            ),
        )

        charmLevel <= 30 -> Pair(
            R.drawable.charm_grade_3,
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    Color.parseColor("#F51111"),
                    Color.parseColor("#FFB3A3"),
                ),
            ),
        )

        charmLevel <= 40 -> Pair(
            R.drawable.charm_grade_4,
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    Color.parseColor("#F511EA"),
                    Color.parseColor("#FBA3FF"),
                ),
            ),
        )

        else -> Pair(
            R.drawable.charm_grade_5,
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    Color.parseColor("#8111F5"),
                    Color.parseColor("#D2A3FF"),
                ),
            ),
        )
    }
}

/**
 * Private, so callers reach it only through getItems; each entry pairs an icon resource with a
 * title and a description.
 */
private val ITEMS = listOf(
    CharmItemModel(
        R.drawable.charm_gift,
        "收礼物",
        "收礼物可帮助你快速提升魅力等级",
    ),
    CharmItemModel(
        R.drawable.charm_message,
        "私信聊天",
        "回复对方的招呼和私信信息，均会增加魅力值",
    ),
    CharmItemModel(
        R.drawable.charm_video_call,
        "视频通话",
        "接听视频通话的时间越长，升级越快",
    ),
    CharmItemModel(
        R.drawable.charm_audio_call,
        "音频通话",
        "接听音频通话的时间越长，升级越快",
    ),
    CharmItemModel(
        R.drawable.charm_like,
        "收获点赞/评论",
        "别人给你点赞或评论你，也会增加魅力值",
    ),
)
