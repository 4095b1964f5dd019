/*
 * Fetches upload credentials, records media uploads and deletes media through the network
 * services, and exposes the results as LiveData. Both credential fetches write to the same
 * credential LiveData and also pass the value to an optional callback, so whichever reply arrives
 * last wins. Upload results go to uploadResult on success and to insufficient on any error.
 * Deletion reports only through its callback.
 */
package app.chat

import androidx.lifecycle.LiveData
import api.ApiObserver
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.api.model.UploadMediaResponse
import app.common.ToastUtils
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Manages upload credentials, media uploads and media deletion.
 */
class UploadViewModel : ViewModel() {

    // ---- Credential ----

    private val mutableCredential = MutableLiveData<Credential>()
    var credential: LiveData<Credential> = mutableCredential

    fun fetchCredential(onResult: ((Credential) -> Unit)? = null) {
        val params = HashMap<String, Any>()
        ServiceProvider.audioService.getCredential(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Credential>() {
                // The callback gets the value directly, before the posted LiveData value reaches
                // observers.
                override fun onNext(credential: Credential) {
                    mutableCredential.postValue(credential)
                    onResult?.invoke(credential)
                }
            })
    }

    fun fetchCachedCredential(onResult: ((Credential) -> Unit)? = null) {
        // Unlike fetchCredential, this uses the IM service with no request body and no
        // EmptyResponseMapper.
        ServiceProvider.imService.getCredential()
            .subscribe(object : ApiObserver<Credential>() {
                override fun onNext(credential: Credential) {
                    mutableCredential.postValue(credential)
                    onResult?.invoke(credential)
                }
            })
    }

    // ---- Upload ----

    private val mutableUploadResult = MutableLiveData<UploadMediaResponse>()
    var uploadResult: LiveData<UploadMediaResponse> = mutableUploadResult
    
    private val mutableInsufficient = MutableLiveData<Boolean>()
    var insufficient: LiveData<Boolean> = mutableInsufficient

    fun uploadMedia(
        type: Int = 1,
        url: String = "",
        minUrl: String = "",
        width: Int = 0,
        height: Int = 0,
        time: Int = 0,
    ) {
        val params = HashMap<String, Any>().apply {
            put("type", type)
            put("url", url)
            put("minUrl", minUrl)
            put("width", width)
            put("height", height)
            put("time", time)
        }
        ServiceProvider.audioService.uploadMedia(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<UploadMediaResponse>() {
                // Any error, whatever its cause, sets insufficient to true after the base
                // handling.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mutableInsufficient.postValue(true)
                }

                override fun onNext(response: UploadMediaResponse) {
                    // Only the id comes from the server. Type, url and minUrl are the values this
                    // call sent, and width, height and time are dropped.
                    mutableUploadResult.postValue(
                        UploadMediaResponse(type, response.id, url, minUrl)
                    )
                }
            })
    }

    // ---- Delete ----

    class DeleteMediaObserver(private val callback: () -> Unit) : ApiObserver<Any>() {
        /**
         * The toast is shown before the caller's callback runs. Errors get only the base handling.
         */
        override fun onNext(t: Any) {
            ToastUtils.show("删除成功")
            callback()
        }
    }

    fun deleteMedia(id: Int, callback: () -> Unit) {
        val params = HashMap<String, Any>().apply {
            // A single id is sent wrapped in a one-element array under ids.
            put("ids", arrayOf(id))
        }
        ServiceProvider.audioService.deleteMedia(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(DeleteMediaObserver(callback))
    }
}
