/*
 * Background work that uploads one call log file, whose path arrives in the work input under
 * call_log_path. doWork blocks its worker thread on a latch while fetchCredential gets an upload
 * credential from the audio service and LoadingDialog uploads the file with it. Every path that
 * reaches a callback counts the latch down. The result is success only when the upload reported
 * success and retry otherwise, and the local file is deleted only after a success.
 */
package com.welvidor.natives.ivp.audio.log

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import api.ApiObserver
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.data.WMMediaType
import app.common.FileUtils
import app.common.Logger
import java.io.File
import java.util.concurrent.CountDownLatch
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.social.UserStore
import upload.LoadingDialog

/**
 * 两段式上传 call log
 */
class UploadCallLogWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        val logPath = inputData.getString("call_log_path")
        // require throws IllegalArgumentException when the input has no path, so the work ends
        // with an exception instead of a Result.
        require(logPath != null)

        // Two steps: fetch an upload credential, then upload with it. The work waits for both and
        // is retried when either fails.
        val done = CountDownLatch(1)
        // Set on a callback thread. Because countDown happens-before the return of await, the read
        // after await sees the value written in onSuccess.
        var uploaded = false
        fetchCredential(failure = { done.countDown() }) { credential ->
            LoadingDialog(context, UserStore.getUid()).run {
                setCredential(credential)
                upload(
                    logPath,
                    mediaType = WMMediaType.LOG,
                    listener = object : LoadingDialog.UploadListener {
                        override fun onSuccess(
                            accessUrl: String,
                            bucketName: String,
                            cosPath: String,
                        ) {
                            Logger.info("accessUrl: $accessUrl")
                            // The file is removed only here; on error it stays in place so the
                            // retried run can upload it again.
                            FileUtils.delete(File(logPath))
                            uploaded = true
                            done.countDown()
                        }

                        override fun onError() {
                            Logger.error("upload $logPath error")
                            done.countDown()
                        }

                        override fun onProgress(progress: Int) {
                        }

                    }
                )
            }
        }

        done.await()
        return if (uploaded) Result.success() else Result.retry()
    }

    fun fetchCredential(failure: () -> Unit = {}, success: ((Credential) -> Unit)? = null) {
        // The credential request body is built from an empty map.
        val requestMap = HashMap<String, Any>()
        ServiceProvider.audioService().uploadCallLog(ServiceProvider.createRequestBody(requestMap))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Credential>() {
                override fun onNext(credential: Credential) {
                    success?.invoke(credential)
                }

                override fun onError(e: Throwable) {
                    // super.onError runs the base observer's own handling first, then failure
                    // releases the waiting doWork.
                    super.onError(e)
                    failure()
                }
            })
    }
}
