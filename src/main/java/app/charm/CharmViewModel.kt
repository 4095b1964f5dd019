package app.charm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ServiceProvider
import app.network.requestDataDefault
import app.social.UserStore
import kotlinx.coroutines.launch
import network.ifSuccessOrHandleError

/**
 * The charm page's state: the signed-in user's avatar and nickname with their charm level and
 * value and those of the next level, loaded from the backend when the view model is made; null
 * until it arrives.
 */
class CharmViewModel : ViewModel() {
    private val charmState = MutableLiveData<CharmInfoModel?>()
    val charmStateLiveData: LiveData<CharmInfoModel?> = charmState

    init {
        viewModelScope.launch {
            requestDataDefault {
                ServiceProvider.audioService.getMyCharmInfo(ServiceProvider.createRequestBody(hashMapOf()))
            }.ifSuccessOrHandleError {
                val user = UserStore.getUser()
                charmState.value = CharmInfoModel(
                    avatar = user.avatarUrl ?: "",
                    nickname = user.nickName ?: "",
                    currentLevel = it.data.charmLevel,
                    nextLevel = it.data.nextCharmLevel,
                    currentCharmValue = it.data.charmNum,
                    nextLevelCharmValue = it.data.nextCharmNum,
                )
            }
        }
    }
}
