/*
 * Background work that removes private IM conversations for user ids the server marks as
 * deletable. doWork reads the "ids" input string and sends it unchanged to the server on the IO
 * dispatcher. It then asks the IM client to remove the conversation for each returned id. A
 * missing input or an unsuccessful request yields failure. The removals report through callbacks
 * that only log, so success means the removal requests were issued, not that they finished.
 */
package com.welvidor.rongim.conversation

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.welvidor.ivp.core.api.model.DeletableConversationIdListResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import app.common.Logger
import app.conversation.getForegroundInfo
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.RequestHelper
import app.network.ServiceProvider

class DeleteConversationWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    /**
     * The removal runs asynchronously. Its outcome is only logged and never changes the worker's
     * Result.
     */
    private fun removeConversation(targetId: String) {
        val type = Conversation.ConversationType.PRIVATE
        RongIMClient.getInstance().removeConversation(type, targetId,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(aBoolean: Boolean) {
                    Logger.info("remove $targetId's conversation success")
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    Logger.error("remove $targetId's conversation error: $errorCode")
                }
            })
    }

    /**
     * 将一批userId在IM会话列表中删除
     */
    private fun removeConversations(userIds: List<String>) {
        // An empty list issues no removals and still leads to success.
        for (id in userIds) {
            removeConversation(id)
        }
    }

    /**
     * 询问userId列表中哪些会话可删除
     */
    private suspend fun fetchDeletableIds(idsQuery: String): HttpResult<DeletableConversationIdListResponse> {
        // The ids string is passed through as the "userIds" field without being split or checked.
        val data = hashMapOf<String, Any>()
        data["userIds"] = idsQuery
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService
                .getDeletableConversationIds(ServiceProvider.createRequestBody(data))
        }
    }

    override suspend fun doWork(): Result {

        val idsQuery = workerParams.inputData.getString("ids")
        Logger.info("delete conversation work: $idsQuery")

        // Missing input ends the work as a failure rather than a retry.
        if (idsQuery == null) {
            return Result.failure()
        }

        return withContext(Dispatchers.IO) {
            val remoteResult = fetchDeletableIds(idsQuery)

            // Any result other than HttpResult.Success, including server or network errors, ends
            // the work as a failure.
            if (remoteResult is HttpResult.Success) {
                val userIds = remoteResult.data.list
                removeConversations(userIds)
            } else {
                return@withContext Result.failure()
            }

            Result.success()
        }
    }

    /**
     * Supplies the notification details WorkManager needs if this work runs in the foreground.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return appContext.getForegroundInfo()
    }
}
