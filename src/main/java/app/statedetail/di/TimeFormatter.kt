package app.statedetail.di

import android.content.res.Resources
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale

object TimeFormatter {
    @JvmStatic
    fun formatTime(time: Long): String {
        // Today's times show as HH:mm and older ones as MM-dd with no year, using the default
        // locale and time zone.
        val pattern = if (DateUtils.isToday(time)) "HH:mm" else "MM-dd"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(time)
    }

    /**
     * A message's time in a list: HH:mm today, the word for yesterday and HH:mm yesterday,
     * MM-dd HH:mm before that in this year and yyyy-MM-dd HH:mm in earlier years.
     */
    @JvmStatic
    fun formatMessageTime(resources: Resources, time: Long): String {
        val clock = SimpleDateFormat("HH:mm", Locale.getDefault()).format(time)
        if (DateUtils.isToday(time)) return clock
        if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
            return resources.getString(xiyuan.yiqizhumeng.com.R.string.im_time_yesterday) + " " + clock
        }
        val now = java.util.Calendar.getInstance()
        val then = java.util.Calendar.getInstance().apply { timeInMillis = time }
        val pattern = if (now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR)) "MM-dd HH:mm" else "yyyy-MM-dd HH:mm"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(time)
    }

    @JvmStatic
    fun formatChatRoomTime(resources: Resources, time: Long): String = formatMessageTime(resources, time)
}
