/*
 * Sends reports about users. reportUser and removeById fire callback-style requests through the
 * audio service and report the outcome with toasts. sendReport is a suspend call on the IO
 * dispatcher that builds parameters from the current user and returns the HTTP result to the
 * caller. The two private subscribers differ in their toasts: ReportSubscriber shows a fixed
 * success text and then the optional callback, while ReportResultSubscriber shows the server
 * message.
 */
package app.social

import app.common.ToastUtils
import app.network.RequestHelper
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.retry.EmptyResponseMapper
import app.util.ApiParams
import com.welvidor.ivp.core.api.model.SimpleMessage
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ReportRepository @Inject constructor() {

    /**
     * 举报用户。
     *
     * @param type 举报类型，3 和 4 对应 reportId 为 type + 2，其余为 type + 1
     */
    fun reportUser(
        targetId: String,
        type: Int,
        onReportSuccess: (() -> Unit)? = null,
    ) {
        // Worked values: type 1 gives 2, type 2 gives 3, type 3 gives 5, type 4 gives 6, type 5
        // gives 6. No integer type produces reportId 4, and types 4 and 5 both produce 6.
        val reportId = if (type == 3 || type == 4) type + 2 else type + 1
        val params = hashMapOf<String, Any>().apply {
            put("toUserId", targetId)
            put("reportId", reportId)
            // The image URL is always sent empty from this method.
            put("imageUrl", "")
        }
        ServiceProvider.getAudioService()
            .report(ServiceProvider.createRequestBody(params))
            .compose(EmptyResponseMapper())
            .subscribe(ReportSubscriber(onReportSuccess))
    }

    fun removeById(id: Int) {
        // Only the id is sent; the result message from the server is shown as a toast by
        // ReportResultSubscriber.
        val params = hashMapOf<String, Any>("id" to id)
        ServiceProvider.getAudioService()
            .removeById(ServiceProvider.createRequestBody(params))
            .compose(EmptyResponseMapper())
            .subscribe(ReportResultSubscriber())
    }

    suspend fun sendReport(
        targetId: Int,
        targetNickname: String,
        content: String,
    ): HttpResult<*> {
        // The user lookup and the request both run on Dispatchers.IO, so this is safe to call from
        // the main thread's coroutine scope.
        return withContext(Dispatchers.IO) {
            // The reporter's uid and nickname come from the stored current user at call time.
            val user = UserStore.getUser()
            val params = ApiParams.reportParams(
                targetId,
                targetNickname,
                user.uid,
                user.nickName,
                "",
                content
            )
            RequestHelper.requestData {
                ServiceProvider.openApiService()
                    .report(body = ServiceProvider.createWrappedRequestBody(params))
            }
        }
    }

    private class ReportSubscriber(
        private val onReportSuccess: (() -> Unit)?,
    ) : ApiObserver<Any>() {
        /**
         * The response body is ignored; any successful emission counts as success.
         */
        override fun onNext(response: Any) {
            ToastUtils.showToast("举报成功")
            // A null callback is simply skipped.
            onReportSuccess?.invoke()
        }
    }

    private class ReportResultSubscriber : ApiObserver<SimpleMessage>() {
        override fun onNext(response: SimpleMessage) {
            ToastUtils.showToast(response.message)
        }
    }
}
