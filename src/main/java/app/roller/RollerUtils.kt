/*
 * Shared helpers for the roller screen that mask nicknames, place awards into nine grid slots and
 * build a colored congratulation line.
 */
package app.roller

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.common.isInBounds
import com.welvidor.ivp.core.api.model.RollerBean
import com.welvidor.ivp.core.api.model.RollerDrawRecord

object RollerUtils {

    fun maskNickname(nickname: String): String {
        if (nickname.length <= 4) return nickname
        // Keeps the first two characters and the last one. For example, "abcdef" has length 6, so
        // range 2 until 5 becomes "*", giving "ab*f". Names of four characters or fewer are
        // returned unchanged.
        return nickname.replaceRange(2, nickname.length - 1, "*")
    }

    // Nine slots: slot 4 stays empty, later slots take the award one index before them.
    fun buildAwardSlots(awardList: List<RollerBean>): List<RollerBean?> {
        val list = ArrayList<RollerBean?>()
        for (index in 0 until 9) {
            list.add(
                when {
                    // Slots 0 to 3 take awards 0 to 3 and slots 5 to 8 take awards 4 to 7, so
                    // awards past index 7 are never shown. With five awards, slot 5 gets award 4
                    // and slots 6 to 8 stay null.
                    index <= 3 -> if (awardList.isInBounds(index)) awardList[index] else null
                    index == 4 -> null
                    else -> if (awardList.isInBounds(index - 1)) awardList[index - 1] else null
                },
            )
        }
        return list
    }

    fun buildCongratsMessage(record: RollerDrawRecord): CharSequence {
        val awardColor = Color.parseColor("#FFD88B")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each color span from growing over text appended right
        // after it, so only the nickname and the award text are colored.
        return SpannableStringBuilder("恭喜 ")
            .append(
                maskNickname(record.nickname),
                ForegroundColorSpan(awardColor),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            .append("抽中")
            .append(
                "${record.awardName}x${record.awardNum}",
                ForegroundColorSpan(awardColor),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
    }
}
