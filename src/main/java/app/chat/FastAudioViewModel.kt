/*
 * Fetches a Credential and submits audio details through the audio service, and publishes the
 * results to observers as LiveData. loadCredential sends an empty parameter map and posts the
 * mapped Credential. loadFastAudio sends the audio address and duration, and its nested subscriber
 * turns the outcome into either an Intent carrying all three arguments or null. Values are posted
 * from subscriber callbacks, so observers receive them asynchronously, and the two calls do not
 * depend on each other.
 */
package app.chat

import android.content.Intent
import androidx.lifecycle.LiveData
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.retry.EmptyResponseMapper
import com.welvidor.ivp.core.api.model.Credential
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FastAudioViewModel : ViewModel() {

    private val _credential = MutableLiveData<Credential>()
    var credential: LiveData<Credential> = _credential

    private val _intent = MutableLiveData<Intent>()
    var intent: LiveData<Intent> = _intent

    // 请求凭证，成功后发布到 credential
    fun loadCredential() {
        ServiceProvider.audioService.getCredential(ServiceProvider.createRequestBody(HashMap<String, Any>()))
            .map(EmptyResponseMapper<Credential>())
            .subscribe(object : ApiObserver<Credential>() {
                override fun onNext(credential: Credential) {
                    _credential.postValue(credential)
                }
            })
    }

    // 上报音频地址和时长，成功后发布携带参数的 Intent，失败时发布 null
    fun loadFastAudio(fastUrl: String, audioUrl: String, audioTime: Int) {
        val params = HashMap<String, Any>()
        params["audioAddress"] = audioUrl
        params["audioTime"] = audioTime
        ServiceProvider.audioService.submitAudio(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper<Any>())
            .subscribe(FastAudioSubscriber(fastUrl, audioUrl, audioTime, this))
    }

    class FastAudioSubscriber(
        private val fastUrl: String,
        private val accessUrl: String,
        private val audioTime: Int,
        private val viewModel: FastAudioViewModel
    ) : ApiObserver<Any>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            // Posting null marks a failed submission, so observers of intent must handle a null
            // value as well as a filled Intent.
            viewModel._intent.postValue(null)
        }

        override fun onNext(response: Any) {
            val intent = Intent().apply {
                // fastUrl is not among the request parameters; it only returns to the caller
                // inside this Intent.
                putExtra("fast_url", fastUrl)
                putExtra("access_url", accessUrl)
                putExtra("audio_time", audioTime)
            }
            viewModel._intent.postValue(intent)
        }
    }
}
