/*
 * Binds one card per couple level in a RecyclerView and colours it by where its position sits
 * relative to currentLevel. Each position falls into one of three styles: reached (pink gradient),
 * the single next level (purple gradient), or not reached (themed or white background with a grey
 * border and grey text). Level text, unlock condition, special perks and up to three decoration
 * rewards come from the CoupleLevel item. The highlight flag chosen by the style is passed on to
 * each reward view.
 */
package couple

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import app.common.ScreenUtils
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import carbon.widget.ConstraintLayout
import carbon.widget.TextView
import com.welvidor.natives.ivp.couple.RewardItemView
import com.welvidor.natives.ivp.sdk.R

/**
 * historyMaxLevel defaults to currentLevel, so the history line shows the current level unless the
 * caller passes a higher maximum. theme is used only to resolve the background attribute for cards
 * that are not reached.
 */
class CoupleLevelAdapter(
    private val currentLevel: Int = 0,
    private val historyMaxLevel: Int = currentLevel,
    list: List<CoupleLevel> = getAllLevels(),
    private val theme: Resources.Theme?
) : BaseRecyclerAdapter<CoupleLevel>(list) {

    // #D1D2D3
    private val grayTextColor = Color.parseColor("#D1D2D3")

    // 背景：#FF648A-> #FA65B6
    private val currentBackground = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(
            Color.parseColor("#FF648A"),
            Color.parseColor("#FA65B6")
        )
    )

    // 背景：#6236FF-> #9B66FF
    private val nextBackground = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(
            Color.parseColor("#6236FF"),
            Color.parseColor("#9B66FF")
        )
    )

    /**
     * Cards are recycled, so each branch sets every colour, stroke and visibility it touches.
     * Without this, a reused holder would keep the pink or purple styling of an earlier position.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindItem(holder: ViewHolder, position: Int, item: CoupleLevel) {
        val rootLayout = holder.getView(R.id.couple_root) as ConstraintLayout

        val levelTextView = holder.getView(R.id.couple_level) as TextView
        val levelValueTextView = holder.getTextView(R.id.couple_value_target)
        // 达到xx等级
        val levelHistoryTextView = holder.getTextView(R.id.couple_level_history)
        // 升级段位为
        val rewardTextView = holder.getTextView(R.id.couple_level_upgrade)
        val cardTextView = holder.getTextView(R.id.couple_level_reward)
        val specialTextView = holder.getTextView(R.id.couple_level_special)
        // 当前等级/下一等级
        val statusTextView = holder.getTextView(R.id.couple_level_status)

        // 头像框
        val rewardAvatarFemale =
            holder.getView(R.id.avatar_decoration_female) as RewardItemView
        val rewardAvatarMale =
            holder.getView(R.id.avatar_decoration_male) as RewardItemView
        val rewardChatBubble =
            holder.getView(R.id.chat_bubble) as RewardItemView

        // One dp converted to pixels; this is the border width used only for cards that are not
        // reached.
        val strokeWidth = ScreenUtils.dp2px(levelTextView.context, 1f)

        // Becomes true for reached and next cards; it is passed to every bindDecoration call at
        // the end.
        var isHighlight = false
        when {
            // The style is chosen by adapter position, not item.level, so list index i is treated
            // as level i+1. For example, with currentLevel = 3, positions 0–2 are reached,
            // position 3 is next and positions 4 and up are grey. With currentLevel = 0 this
            // branch is skipped and position 0 becomes the next card.
            currentLevel > 0 && position <= currentLevel - 1 -> {
                // 已达成
                isHighlight = true

                rootLayout.background = currentBackground
                rootLayout.strokeWidth = 0f

                levelTextView.setTextColor(Color.parseColor("#FC5471"))
                levelTextView.strokeWidth = 0f
                levelValueTextView.setTextColor(Color.WHITE)
                levelHistoryTextView.setTextColor(Color.WHITE)
                rewardTextView.setTextColor(Color.WHITE)
                cardTextView.setTextColor(Color.WHITE)
                specialTextView.setTextColor(Color.WHITE)

                // 当前等级显示历史最高等级
                if (position == currentLevel - 1) {
                    levelHistoryTextView.visibility = View.VISIBLE
                    levelHistoryTextView.text = "历史最高等级Lv.${historyMaxLevel}"

                    statusTextView.visibility = View.VISIBLE
                    statusTextView.text = "当前等级"
                } else {
                    levelHistoryTextView.visibility = View.GONE
                    statusTextView.visibility = View.GONE
                }
            }
            // Reached only when position is not below currentLevel, so exactly one position gets
            // the next-level style. This applies even when currentLevel is past the end of the
            // list.
            position == currentLevel -> {
                // 下一等级
                isHighlight = true
                rootLayout.background = nextBackground
                rootLayout.strokeWidth = 0f

                levelTextView.setTextColor(Color.parseColor("#6236FF"))
                levelTextView.strokeWidth = 0f
                levelValueTextView.setTextColor(Color.WHITE)
                levelHistoryTextView.visibility = View.GONE
                levelHistoryTextView.setTextColor(Color.WHITE)
                rewardTextView.setTextColor(Color.WHITE)
                cardTextView.setTextColor(Color.WHITE)
                specialTextView.setTextColor(Color.WHITE)

                statusTextView.visibility = View.VISIBLE
                statusTextView.text = "下一等级"
            }
            else -> {
                // 未达成灰色
                val outValue = TypedValue()
                // When theme is null or the attribute does not resolve, outValue.data stays 0,
                // which equals Color.TRANSPARENT. The next line then falls back to white.
                theme?.resolveAttribute(R.attr.couple_level_bg, outValue, true)
                val backgroundColor = outValue.data
                val finalBackgroundColor =
                    if (backgroundColor == Color.TRANSPARENT) Color.WHITE else backgroundColor
                rootLayout.setBackgroundColor(finalBackgroundColor)
                // A white card gets a visible #cccccc border; a card with a themed colour gets a
                // transparent border of the same width.
                rootLayout.stroke = ColorStateList.valueOf(
                    if (finalBackgroundColor == Color.WHITE) Color.parseColor("#cccccc") else Color.TRANSPARENT
                )
                rootLayout.strokeWidth = strokeWidth
                levelTextView.setTextColor(grayTextColor)
                levelTextView.setStroke(grayTextColor)
                levelTextView.strokeWidth = strokeWidth
                levelValueTextView.setTextColor(grayTextColor)
                levelHistoryTextView.visibility = View.GONE
                levelHistoryTextView.setTextColor(grayTextColor)
                rewardTextView.setTextColor(grayTextColor)

                cardTextView.setTextColor(grayTextColor)
                specialTextView.setTextColor(grayTextColor)

                statusTextView.visibility = View.GONE
            }
        }
        // Text size drops from 14sp to 12sp once the level reaches two digits, e.g. Lv.10.
        levelTextView.text = "Lv.${item.level}"
        levelTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (item.level < 10) 14f else 12f
        )
        levelValueTextView.text = "心动值达到${item.unlockValue}解锁"

        rewardTextView.text = "恋爱段位升为${item.level}级“${item.levelName}”"

        // Only levels 2 and 7 carry a special-perk line. All other levels hide it and clear the
        // text so a recycled view shows nothing stale.
        item.level.let {
            when (it) {
                2 -> {
                    specialTextView.visibility = View.VISIBLE
                    specialTextView.text = "获得聊天密友身份标识"
                }
                7 -> {
                    specialTextView.visibility = View.VISIBLE
                    specialTextView.text = "获得CP专属语音免费聊天权限（仅限于此解锁对象使用）"
                }
                else -> {
                    specialTextView.visibility = View.GONE
                    specialTextView.text = ""
                }
            }
        }

        // 获取奖励
        val femaleAvatar = item.femaleAvatarId
        val maleAvatar = item.maleAvatarId
        val chatBubble = item.chatBubbleId
        bindDecoration(femaleAvatar, AvatarBubbleType.AVATAR_FEMALE, isHighlight, rewardAvatarFemale)
        bindDecoration(maleAvatar, AvatarBubbleType.AVATAR_MALE, isHighlight, rewardAvatarMale)
        bindDecoration(chatBubble, AvatarBubbleType.BUBBLE, isHighlight, rewardChatBubble)
    }

    /**
     * A decoration id of 0 means the level has no such reward, so the slot is hidden. Any other id
     * is shown and passed to RewardItemView with the highlight flag.
     */
    fun bindDecoration(
        decorationId: Int,
        type: AvatarBubbleType,
        highlight: Boolean,
        view: RewardItemView
    ) {
        if (decorationId == 0) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.bindReward(type, decorationId, highlight)
        }
    }

    override fun getItemLayout(viewType: Int): Int {

        return R.layout.item_couple_level
    }
}
