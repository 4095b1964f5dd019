/*
 * Holds LiveData for messages, an upload credential and upload states. Each is a mutable field
 * paired with a read-only view bound at construction, so reassigning a mutable field does not
 * change its view. requestCredential fills the credential and updateMediaState publishes states.
 */
package app.conversation.media

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ServiceProvider
import app.retry.ResponseTransformer
import app.observer.ApiObserver
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.rongim.message.MediaState
import io.rong.imlib.model.Message
import java.util.ArrayList

abstract class MediaViewModel : ViewModel() {

    var mutableMessageList = MutableLiveData<ArrayList<Message>>()

    var messageList: LiveData<ArrayList<Message>> = mutableMessageList

    var mutableMessage = MutableLiveData<Message>()
    var message: LiveData<Message> = mutableMessage

    var mutableCredential = MutableLiveData<Credential>()
    var credential: LiveData<Credential> = mutableCredential

    var mutableMediaState = MutableLiveData<MediaState>()
    var mediaState: LiveData<MediaState> = mutableMediaState

    /**
     * postValue lets onNext deliver from any thread; the subscription is not kept.
     */
    fun requestCredential() {
        ServiceProvider.getApiService()
            .usableToken()
            .compose(ResponseTransformer())
            .subscribe(object : ApiObserver<Credential>() {
                override fun onNext(credential: Credential) {
                    mutableCredential.postValue(credential)
                }
            })
    }

    /**
     * 广播发送图片/视频的状态.
     */
    fun updateMediaState(srcPath: String, mediaType: Int, fee: Int = 0, fail: Boolean = false) {
        // Types 2 and 3 post, with isImage true only for 2; e.g. (url, 3, 5) posts a non-image
        // state with fee 5. Other types are dropped, and posts before the main thread runs keep
        // only the last.
        if (mediaType == 2 || mediaType == 3) {
            mutableMediaState.postValue(
                MediaState(
                    accessUrl = srcPath,
                    isImage = mediaType == 2,
                    fee = fee,
                    fail = fail
                )
            )
        }
    }
}
