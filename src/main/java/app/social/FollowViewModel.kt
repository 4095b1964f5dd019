/*
 * Follow/block state for one target uid, fetched from and changed through the audio service. Both
 * load methods call the same focus-status endpoint and differ only in the type sent (3 or 4). Each
 * posts a Boolean into its own LiveData from the base class. State changes go to the changeFocus
 * endpoint with the type from follow() or block(). A nested subscriber then writes followState,
 * shows the server message and updates FocusRepository, so the UI reflects a change only after a
 * response arrives.
 */
package app.social

import app.blacklist.FocusRepository
import app.common.Logger
import app.common.ToastUtils
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.retry.EmptyResponseMapper
import com.welvidor.ivp.core.api.model.SimpleMessage
import com.welvidor.ivp.core.api.model.SocialFocusStatusResponse
import java.util.HashMap

class FollowViewModel(
    private val uid: Int
) : BaseFollowViewModel() {

    init {
        Logger.i("init: $uid")
    }

    override fun loadFollowState() {
        val body = HashMap<String, Any>().apply {
            // The uid from the constructor goes into every request body, so one instance always
            // talks about the same target.
            put("uid", uid)
            put("type", 3)
        }
        ServiceProvider.getAudioService()
            .getFocusStatus(ServiceProvider.createRequestBody(body))
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<SocialFocusStatusResponse>() {
                override fun onNext(response: SocialFocusStatusResponse) {
                    // Any isFollow other than 1, including 0, is stored as false.
                    followState.value = response.isFollow == 1
                }
            })
    }

    fun loadBlockStatus() {
        val body = HashMap<String, Any>().apply {
            put("uid", uid)
            put("type", 4)
        }
        ServiceProvider.getAudioService()
            .getFocusStatus(ServiceProvider.createRequestBody(body))
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<SocialFocusStatusResponse>() {
                override fun onNext(response: SocialFocusStatusResponse) {
                    // The block query reuses the isFollow field of the same response type; a value
                    // of 1 means blocked.
                    blockState.value = response.isFollow == 1
                }
            })
    }

    override fun refreshBlockState() {
        loadBlockStatus()
    }

    /**
     * @param type 1 to follow, 2 to unfollow
     */
    fun changeFollowState(type: Int) {
        // The type passed in is sent as is, and FollowChangeSubscriber later reads the same number
        // to decide which local update to apply.
        val body = HashMap<String, Any>().apply {
            put("uid", uid)
            put("type", type)
        }
        ServiceProvider.getAudioService()
            .changeFocus(ServiceProvider.createRequestBody(body))
            .compose(EmptyResponseMapper())
            .subscribe(FollowChangeSubscriber(type, this))
    }

    override fun follow() {
        changeFollowState(1)
    }

    override fun block() {
        changeFollowState(2)
    }

    private class FollowChangeSubscriber internal constructor(
        private val type: Int,
        private val viewModel: FollowViewModel,
    ) : ApiObserver<SimpleMessage>() {
        override fun onNext(response: SimpleMessage) {
            // Only types 1 and 2 are handled; a successful response for any other type changes no
            // state and shows no toast.
            when (type) {
                1 -> {
                    viewModel.followState.value = true
                    ToastUtils.showToast(response.message)
                    // The uid is stored as its decimal string, for example 42 becomes "42".
                    FocusRepository.addFocus(viewModel.uid.toString())
                }
                2 -> {
                    viewModel.followState.value = false
                    ToastUtils.showToast(response.message)
                    FocusRepository.removeFocus(viewModel.uid.toString())
                }
            }
        }
    }
}
