/*
 * Loads call pricing, free-minute status and the peer's online state, and publishes each as
 * LiveData for the call screen. loadCallPrices runs the price and free-minute requests at the same
 * time on the IO dispatcher. It uses default prices or "not free" when a request fails, publishes
 * the prices, and then calls showFreeHints. showFreeHints reads the video price that
 * loadCallPrices has just stored. checkPeerOnline runs on its own through an observer-based client
 * and reports failures through errorMessage.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomApi
import app.http.ApiObserver
import app.network.NetworkClient
import app.util.ApiParams
import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.CallPriceResponse
import com.welvidor.ivp.core.api.model.VideoFreeMinuteResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class VideoCallViewModel : ViewModel() {
    private val _voicePrice = MutableLiveData<Int>()
    val voicePrice: LiveData<Int> = _voicePrice

    private val _videoPrice = MutableLiveData<Int>()
    val videoPrice: LiveData<Int> = _videoPrice

    private val _freeVideo = MutableLiveData<Boolean>()
    val freeVideo: LiveData<Boolean> = _freeVideo

    private val _freeMinuteTip = MutableLiveData<String>()
    val freeMinuteTip: LiveData<String> = _freeMinuteTip

    private val _voiceHint = MutableLiveData<String>()
    val voiceHint: LiveData<String> = _voiceHint

    private val _freeMinuteText = MutableLiveData<String>()
    val freeMinuteText: LiveData<String> = _freeMinuteText

    private val _priceHint = MutableLiveData<String>()
    val priceHint: LiveData<String> = _priceHint

    private val _freeCallTip = MutableLiveData<String>()
    val freeCallTip: LiveData<String> = _freeCallTip

    private val _peerOnline = MutableLiveData<Boolean>()
    val peerOnline: LiveData<Boolean> = _peerOnline

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    /**
     * Asks the server whether the peer is online (user status, ACID 1091, "online" 1); a failed
     * request posts its message to [errorMessage].
     */
    fun checkPeerOnline(userId: Int) {
        NetworkClient.getInstance().schedule(
            RoomApi.sendRequestForObject(ApiParams.getUidParams(userId), 1091)
        ).subscribe(object : ApiObserver<JSONObject>() {
            override fun onNext(json: JSONObject) {
                // optInt returns 0 for a missing or non-numeric field, so such replies count as
                // offline.
                _peerOnline.value = json.optInt("online") == 1
            }

            override fun onError(e: Throwable) {
                // Runs the base observer's error handling first, then publishes the message, using
                // an empty string when the exception has none.
                super.onError(e)
                _errorMessage.value = e.message ?: ""
            }
        })
    }

    /**
     * Posts a body holding only the user id and switches to the IO dispatcher; callers must check
     * for HttpResult.Success before reading data.
     */
    suspend fun fetchCallPrice(userId: Int): HttpResult<CallPriceResponse> {
        val map = hashMapOf<String, Any>("userId" to userId)
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.getAudioService().getChatPrice(ServiceProvider.createRequestBody(map))
            }
        }
    }

    /**
     * Posts an empty body; the response's status and minutes decide whether the next video call
     * starts free.
     */
    suspend fun fetchFreeMinute(): HttpResult<VideoFreeMinuteResponse> {
        val map = HashMap<String, Any>()
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.getAudioService().getVideoFreeMinute(ServiceProvider.createRequestBody(map))
            }
        }
    }

    /**
     * Uses the current video price, or 5000 if none has been published yet. The free branch
     * converts minutes to seconds, so 3 minutes gives 180 seconds. The paid branch leaves
     * freeMinuteTip at its previous value.
     */
    fun showFreeHints(isFree: Boolean, minutes: Int) {
        val price = _videoPrice.value ?: 5000
        if (isFree) {
            _freeMinuteTip.value = "本次视频前${minutes}分钟免费\n下一分钟${price}金豆/分钟"
            _freeMinuteText.value = "本次视频前${minutes}分钟免费"
            _freeCallTip.value = " （免费通话${minutes * 60}秒）"
        } else {
            _freeMinuteText.value = "视频通话由男方支付${price}金豆/分钟"
            _freeCallTip.value = "（${price}金豆/分钟）"
        }
    }

    fun loadCallPrices(userId: Int) {
        viewModelScope.launch {
            // Both requests start before either is awaited, so the total wait is the slower
            // request rather than the sum of both.
            val freeMinuteDeferred = async { fetchFreeMinute() }
            val priceDeferred = async { fetchCallPrice(userId) }

            val freeMinuteResult = freeMinuteDeferred.await()
            val priceResult = priceDeferred.await()

            // Default voice and video prices when the price request fails
            val (voice, video) = if (priceResult is HttpResult.Success) {
                priceResult.data.voiceChatPrice to priceResult.data.videoChatPrice
            } else {
                3000 to 5000
            }

            // Only status 1 counts as free; a failed request means no free minutes.
            val (isFree, minutes) = if (freeMinuteResult is HttpResult.Success) {
                (freeMinuteResult.data.status == 1) to freeMinuteResult.data.minutes
            } else {
                false to 0
            }

            // viewModelScope runs on the main dispatcher, so plain value assignment is allowed
            // here.
            _voicePrice.value = voice
            _videoPrice.value = video
            _freeVideo.value = isFree
            _priceHint.value = "（${voice}金豆/分钟）"
            _voiceHint.value = "音频通话由男方支付${voice}金豆/分钟"

            // Must come after videoPrice is set, because showFreeHints reads that price for its
            // texts.
            showFreeHints(isFree, minutes)
        }
    }
}
