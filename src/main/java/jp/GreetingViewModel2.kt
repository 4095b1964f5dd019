/*
 * Fetches and saves the custom greeting through the audio service and exposes the results as
 * LiveData. loadGreeting shows the loading indicator around the fetch and publishes the reply on
 * response. submitGreeting posts the edited fields and reports success on submitSuccessEvent.
 * greetingPage follows the saved-state entry instead, not the fetched reply.
 */
package jp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import bp.ApiObserver
import com.welvidor.natives.ivp.common.bean.response.CustomGreetingInfoResponse
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import resource.Resource
import balance.BalanceViewModel
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.common.Seconds
import app.common.ToastUtils

/**
 * Custom greeting editor.
 */
class GreetingViewModel2 @AssistedInject constructor(
    @Assisted private val savedState: SavedStateHandle,
) : BalanceViewModel() {

    /**
     * Backed by SavedStateHandle, so the value survives process recreation; nothing in this class
     * writes to it.
     */
    private val greetingSource = savedState.getLiveData<CustomGreetingInfoResponse?>("greeting")

    /**
     * A null entry yields a null page; otherwise audio is always built, with time wrapped in
     * Seconds.
     */
    val greetingPage: LiveData<GreetingPageInfo?> = greetingSource.map { info ->
        info?.let {
            GreetingPageInfo(
                text = it.text,
                audio = GreetingAudio(
                    url = it.audioUrl,
                    duration = Seconds(it.time),
                ),
                imageUrl = it.imgUrl,
            )
        }
    }

    private val responseData = MutableLiveData<CustomGreetingInfoResponse?>()
    val response: LiveData<CustomGreetingInfoResponse?> = responseData

    private val submitResultData = MutableLiveData<Resource<Boolean>?>()
    val submitSuccessEvent: LiveData<Resource<Boolean>?> = submitResultData

    fun loadGreeting() {
        showLoading()
        ServiceProvider.audio.getCustomGreeting(ServiceProvider.createRequestBody(HashMap()))
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<CustomGreetingInfoResponse>() {
                override fun onNext(info: CustomGreetingInfoResponse) {
                    hideLoading()
                    // An isEdit of 0 only shows a toast and leaves response unchanged.
                    if (info.isEdit == 0) {
                        ToastUtils.show("审核中")
                    } else {
                        responseData.value = info
                    }
                }

                // Hides the loading indicator on failure too, after the base handler runs.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }

    /**
     * Shows no loading indicator, and failures leave submitSuccessEvent unchanged because only
     * onNext sets it.
     */
    fun submitGreeting(text: String, imgUrl: String, audioUrl: String, time: Int) {
        val map = hashMapOf(
            "text" to text,
            "imgUrl" to imgUrl,
            "audioUrl" to audioUrl,
            "time" to time,
        )
        ServiceProvider.audio.saveCustomGreeting(ServiceProvider.createRequestBody(map))
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {
                    submitResultData.value = Resource(true)
                }
            })
    }

    /**
     * Text made only of whitespace counts as non-empty.
     */
    fun isTextEmpty(text: String) = text.isEmpty()
}
