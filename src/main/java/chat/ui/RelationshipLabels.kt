/*
 * Sets a relationship tag's text and background color. Friend wins when both flags are true, and
 * with neither flag the view is left unchanged.
 */
package chat.ui

import android.graphics.Color
import android.widget.TextView
import com.welvidor.rongim.R

/** 友人/親密関係タグのテキストと背景色を設定 */
fun TextView.applyRelationshipStyle(isFriend: Boolean, isIntimate: Boolean) {
    if (isFriend) {
        text = resources.getString(R.string.relationship_friend)
        setBackgroundColor(Color.parseColor("#6DD400"))
    } else if (isIntimate) {
        text = resources.getString(R.string.couple_intimate)
        setBackgroundColor(Color.parseColor("#FC5471"))
    }
}
