/*
 * Writes profile data into plain Android views: summary or location text, masked phone numbers,
 * online status colours and labels, and fan and follow counts. Each method sets state on the view
 * it receives. Status checks compare plain ints against OnlineStatus values, so unknown codes fall
 * through to a default branch.
 */
package app.profile

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.im.util.RegexUtils
import com.welvidor.natives.ivp.sdk.R
import app.common.ResourceColorHelper
import status.OnlineStatus

/**
 * 个人资料页面 TextView / ImageView 绑定逻辑。
 */
object ProfileViewBinder {

    fun formatSummary(age: Int, height: Int, careerName: String): String {
        val sb = StringBuilder()
        // A separator is added only when text is already present, so missing parts leave no stray
        // bars. For example, age 0, height 170 and career "Designer" give "170cm  |  Designer".
        sb.append(if (age > 0) "${age}岁" else "")
        if (height > 0) {
            if (sb.isNotEmpty()) sb.append("  |  ")
            sb.append("${height}cm")
        }
        if (careerName.isNotEmpty()) {
            if (sb.isNotEmpty()) sb.append("  |  ")
            sb.append(careerName)
        }
        return sb.toString()
    }

    fun TextView.bindLocationOrSummary(
        isSecret: Boolean,
        city: String,
        age: Int,
        height: Int,
        careerName: String,
    ) {
        // Location wins only when it is not secret and the city is known. Otherwise any summary
        // part beats the "保密" label. For example, isSecret true with age 25 shows "25岁".
        val showLocation = isSecret.not() && city.isNotEmpty()
        val showSummary = age > 0 || height > 0 || careerName.isNotEmpty()
        when {
            showLocation -> {
                text = city
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_location_icon, 0, 0, 0)
            }
            showSummary -> {
                text = formatSummary(age, height, careerName)
                // Clears the location icon that an earlier bind of the same view may have set.
                setCompoundDrawables(null, null, null, null)
            }
            isSecret -> {
                text = "保密"
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_location_icon, 0, 0, 0)
            }
            else -> {
                text = ""
                setCompoundDrawables(null, null, null, null)
            }
        }
    }

    fun bindMaskedText(textView: TextView, clearText: String) {
        if (RegexUtils.isMobileNumber(clearText)) {
            val sb = StringBuilder(clearText)
            // Replaces the four characters at indexes 3 to 6, so "13800001111" becomes
            // "138xxxx1111". Text that fails isMobileNumber leaves the view's text untouched.
            sb.replace(3, 7, "xxxx")
            textView.text = sb
        }
    }

    fun bindStatusBackground(statusView: ImageView, status: Int) {
        val context = statusView.context
        val color = when (status) {
            OnlineStatus.OFFLINE.value -> ResourceColorHelper.getColor(context, R.color.im_connect_offline)
            OnlineStatus.ONLINE.value -> ResourceColorHelper.getColor(context, R.color.im_connect_online)
            OnlineStatus.BUSY.value -> ResourceColorHelper.getColor(context, R.color.im_connect_busy)
            else -> Color.TRANSPARENT
        }
        statusView.setBackgroundColor(color)
    }

    fun bindOnlineText(statusView: TextView, status: Int) {
        val context = statusView.context
        // For other statuses the existing text is kept, not cleared.
        if (status == OnlineStatus.ONLINE.value) {
            statusView.text = context.getString(R.string.im_connect_online)
        }
    }

    fun bindStatusLabelTeal(statusView: TextView, isActive: Boolean, status: Int) {
        // Makes the view visible again in case the else branch hid it on an earlier bind.
        statusView.visibility = View.VISIBLE
        when {
            // Branch order sets priority: online beats active, and busy shows only when the user
            // is not active.
            status == OnlineStatus.ONLINE.value -> {
                statusView.text = "在线"
                statusView.setTextColor(Color.parseColor("#44D7B6"))
            }
            isActive -> {
                statusView.text = "活跃"
                statusView.setTextColor(Color.parseColor("#FA6400"))
            }
            status == OnlineStatus.BUSY.value -> {
                statusView.text = "忙碌"
                statusView.setTextColor(Color.parseColor("#6D7278"))
            }
            else -> {
                statusView.text = ""
                statusView.visibility = View.GONE
            }
        }
    }

    /**
     * Same rules as bindStatusLabelTeal; only the online text colour differs.
     */
    fun bindStatusLabelGreen(statusView: TextView, isActive: Boolean, status: Int) {
        statusView.visibility = View.VISIBLE
        when {
            status == OnlineStatus.ONLINE.value -> {
                statusView.text = "在线"
                statusView.setTextColor(Color.parseColor("#6DD400"))
            }
            isActive -> {
                statusView.text = "活跃"
                statusView.setTextColor(Color.parseColor("#FA6400"))
            }
            status == OnlineStatus.BUSY.value -> {
                statusView.text = "忙碌"
                statusView.setTextColor(Color.parseColor("#6D7278"))
            }
            else -> {
                statusView.text = ""
                statusView.visibility = View.GONE
            }
        }
    }

    fun bindFansCount(fansView: TextView, count: Int) {
        val context = fansView.context
        // The count is a format argument of imi_profile_fans, as bindFollowCount does with
        // imi_profile_follow.
        fansView.text = context.getString(R.string.imi_profile_fans, count)
    }

    fun bindFollowCount(focusView: TextView, count: Int) {
        val context = focusView.context
        focusView.text = context.getString(R.string.imi_profile_follow, count)
    }
}
