/*
 * Loads greeting choices and sends greetings through the audio service, exposing the results as
 * LiveData. requestChooseGreetings publishes a page of options, each already marked checked.
 * sendGreeting, through its two wrappers, posts a refresh event for the conversation list and a
 * success Resource when the call succeeds. A low-balance error sets the inherited insufficient
 * flag instead.
 */
package com.welvidor.rongim.greeting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.ToastUtils
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import balance.BalanceViewModel
import observer.ApiObserver
import org.greenrobot.eventbus.EventBus
import com.welvidor.ivp.core.api.model.ChooseGreetingBean
import com.welvidor.ivp.core.api.model.ChooseGreetingResponse
import com.welvidor.natives.ivp.common.bean.event.RefreshConversationListEvent
import com.welvidor.natives.ivp.common.http.ApiException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import resource.Resource

@HiltViewModel
class GreetingViewModel @Inject constructor() : BalanceViewModel() {
    private val _greetingList = MutableLiveData<List<ChooseGreetingBean>>()
    val greetingList:LiveData<List<ChooseGreetingBean>> = _greetingList
    private val _greetingSuccessEvent = MutableLiveData<Resource<Boolean>>()
    val greetingSuccessEvent: LiveData<Resource<Boolean>> = _greetingSuccessEvent


    /**
     * The defaults send {pageSize: 6, pageNo: 1, random: 0} as the request body.
     */
    fun requestChooseGreetings(pageSize: Int = 6, pageNo: Int = 1, random: Int = 0) {
        val map = hashMapOf("pageSize" to pageSize, "pageNo" to pageNo, "random" to random)
        ServiceProvider.getAudioService()
            .chooseGreetings(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<ChooseGreetingResponse>() {
                override fun onNext(response: ChooseGreetingResponse) {
                    // An empty page only shows a toast and leaves greetingList unchanged, so
                    // observers keep the previous options.
                    if (response.list.isEmpty()) {
                        ToastUtils.show("没有更多了")
                    } else {
                        val list: List<ChooseGreetingBean> = response.list
                        // Every returned item is set to checked before publishing, so the whole
                        // page starts out selected.
                        for (i in list) {
                            i.checked = true
                        }
                        _greetingList.value = response.list
                    }
                }
            })
    }

    fun sendGreeting(content: String?, type: Int, list: ArrayList<String>?) {
        val map = hashMapOf("content" to content, "type" to type, "list" to list )
        ServiceProvider.getAudioService()
            .sendGreeting(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(response: Any) {
                    // The refresh event is posted before the success value is set, so
                    // conversation-list subscribers are notified even if nothing observes
                    // greetingSuccessEvent.
                    EventBus.getDefault().post(RefreshConversationListEvent())
                    _greetingSuccessEvent.value = Resource(true)
                }

                override fun onResultError(e: ApiException?) {
                    // A null exception or any other error code goes to the default handling in
                    // super.
                    if (e != null) {
                        // Error code 100311 signals an insufficient balance
                        if (e.code == 100311) {
                            _insufficient.value = true
                            // Returning here skips super.onResultError, so the default error
                            // handling does not run for this case.
                            return
                        }
                    }
                    super.onResultError(e)
                }
            })
    }

    /**
     * Sends type 1 with the given text to the listed ids.
     */
    fun sendGreetingMessage(message: String, idArray: ArrayList<String>) {
        sendGreeting(message, 1, idArray)
    }

    /**
     * Sends type 2 with empty content, so only the type and the ids vary from the message form.
     */
    fun sendGreetingList(idArray: ArrayList<String>) {
        sendGreeting("", 2, idArray)
    }

}
