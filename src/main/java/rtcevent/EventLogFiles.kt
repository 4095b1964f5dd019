package rtcevent

import android.content.Context
import java.io.File

/**
 * Where a call's event log is written: the app's own "rtc_log" folder.
 */
object EventLogFiles {
    fun create(context: Context, fileName: String): File {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "rtc_log")
        dir.mkdirs()
        return File(dir, fileName)
    }
}
