/*
 * Fetches the audio greeting list, maps each entry to an IMUser and publishes the result through
 * LiveData. Two visibility values derived from that list switch the list view and the empty view
 * together.
 */
package app.greet.factory

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.im.util.IMUserMapper
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.retry.EmptyResponseMapper
import com.welvidor.ivp.core.api.model.AudioGreetingListResponse
import com.welvidor.ivp.core.data.IMUser
import java.util.ArrayList
import java.util.HashMap

class GreetingViewModel2 : ViewModel() {
    private val _greetings = MutableLiveData<List<IMUser>>()
    var greetings: LiveData<List<IMUser>> = _greetings
    /**
     * Until the first response arrives, _greetings holds no value, so neither visibility emits. An
     * empty list yields list GONE and empty VISIBLE.
     */
    var listVisibility: LiveData<Int> = _greetings.map { if (it.isEmpty()) View.GONE else View.VISIBLE }
    var emptyVisibility: LiveData<Int> = greetings.map { if (it.isEmpty()) View.VISIBLE else View.GONE }

    fun getAssistantUser(): IMUser {
        // Built locally with id -1 and a fixed nickname, so it is not part of the fetched list.
        return IMUser(id = -1, nickname = "群发助手")
    }

    fun requestGreetings() {
        val params = HashMap<String, Any>()
        ServiceProvider.audioService
            .getAudioGreetingList(ServiceProvider.createRequestBody(params))
            .k2(EmptyResponseMapper())
            .e(object : ApiObserver<AudioGreetingListResponse>() {
                override fun onNext(data: AudioGreetingListResponse) {
                    val greetings = ArrayList<IMUser>()
                    for (greetingUser in data.list) {
                        greetings.add(IMUserMapper.fromGreetingUser(greetingUser))
                    }
                    // Replaces the whole list rather than appending to it. LiveData requires
                    // setValue to run on the main thread.
                    _greetings.value = greetings
                }
            })
    }
}
