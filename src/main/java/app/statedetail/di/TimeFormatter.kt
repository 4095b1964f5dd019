package app.statedetail.di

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
}
