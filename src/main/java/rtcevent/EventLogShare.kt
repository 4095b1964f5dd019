package rtcevent

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.welvidor.natives.ivp.audio.log.UploadCallLogWorker
import java.io.File

/**
 * Hands a written call log to the upload worker, which sends it to the server and then deletes
 * the local file.
 */
class EventLogShare(context: Context, logFile: File) {
    init {
        val request = OneTimeWorkRequest.Builder(UploadCallLogWorker::class.java)
            .setInputData(Data.Builder().putString("call_log_path", logFile.absolutePath).build())
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }
}
