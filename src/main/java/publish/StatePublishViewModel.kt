package publish

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiObserver
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import com.welvidor.ivp.core.api.model.TempMediaInfo
import com.welvidor.ivp.core.api.model.UploadAudio
import resource.Resource

/**
 * Publishes a state (动态): its text, the photos or video already uploaded to the media storage, and
 * the uploaded voice, if any, in one create request. A success is told once through
 * publishSuccessEvent; a failure is shown by the observer's default error handling.
 */
class StatePublishViewModel : ViewModel() {

    private val publishSuccess = MutableLiveData<Resource<Boolean>>()
    val publishSuccessEvent: LiveData<Resource<Boolean>> = publishSuccess

    fun publish(text: String, mediaList: List<TempMediaInfo>, audio: UploadAudio?) {
        val params = HashMap<String, Any>()
        params["content"] = text
        params["vaList"] = mediaList.map {
            mapOf("type" to it.mediaInfo.medium, "url" to it.mediaInfo.accessUrl, "time" to it.mediaInfo.duration)
        }
        audio?.let { params["audio"] = mapOf("url" to it.accessUrl, "time" to it.duration) }
        ServiceProvider.getAudioService().createState(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {
                    publishSuccess.postValue(Resource(true))
                }
            })
    }
}
