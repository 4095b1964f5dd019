/*
 * Enqueues a one-time background job that receives a set of conversation ids. Building the object
 * is enough to schedule the job; it has no other methods.
 */
package app.conversation

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.common.Logger
import com.welvidor.rongim.conversation.DeleteConversationWorker

class DeleteConversationTask(context: Context, loadedIdSet: HashSet<String>) {
    init {
        Logger.i("init DeleteConversationTask")
        // The job stays pending until a connected network is available.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED) // 必须有网络连接
            .build()
        // {"a","b"} becomes "a,b" or "b,a", since a HashSet keeps no fixed order.
        val ids = loadedIdSet.joinToString(separator = ",")
        val data = Data.Builder().apply {
            put("ids", ids)
        }.build()
        val deleteConversationWork = OneTimeWorkRequest.Builder(DeleteConversationWorker::class.java)
            .setConstraints(constraints) // 设置约束条件
            .setInputData(data)
            .build()
        // enqueue is not unique work, so every new instance schedules a separate request.
        WorkManager.getInstance(context).enqueue(deleteConversationWork)
    }
}
