/*
 * Holds the on/off state of three settings switches (notification sound, personality
 * recommendation and push) as LiveData for a settings screen. The sound and personality values are
 * read from SharedPreferences and default to true. The sound switch changes only locally, in the
 * preferences and in the in-memory datasource. Push and personality changes are sent to the server
 * first, and local state changes only on success. On failure the push switch is reset from the
 * stored user, and the personality switch re-emits its current value.
 */
package com.welvidor.natives.ivp.setting

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.common.bean.HttpResult
import app.common.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import event.PersonalitySwitchEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.RequestHelper
import app.network.ServiceProvider
import org.greenrobot.eventbus.EventBus
import app.social.UserStore

@HiltViewModel
class SettingViewModel @Inject constructor(
    private val sp: SharedPreferences,
    private val userInMemoryDatasource: UserInMemoryDatasource,
) : ViewModel() {

    private var soundSwitchState = MutableLiveData<Boolean>()
    private var personalitySwitchState = MutableLiveData<Boolean>()
    private var pushSwitchState = MutableLiveData<Boolean>()

    /**
     * Only these read-only views are exposed, so every change goes through the methods below.
     */
    val soundSwitchLiveData: LiveData<Boolean> = soundSwitchState
    val personalitySwitchLiveData: LiveData<Boolean> = personalitySwitchState
    val pushSwitchLiveData: LiveData<Boolean> = pushSwitchState


    fun loadSoundSwitch() {
        val switch: Boolean = sp.getBoolean("notification_sound", true)
        soundSwitchState.value = switch
    }

    fun loadPersonalitySwitch() {
        val switch: Boolean = sp.getBoolean("personality_switch", true)
        personalitySwitchState.value = switch
    }

    /**
     * viewModelScope runs on the main thread, so the LiveData writes in the success branch need no
     * dispatcher switch.
     */
    fun setPushSwitch(checked: Boolean = true) {
        viewModelScope.launch {
            when (val result = sendPushFlag(checked)) {
                is HttpResult.Success -> {
                    withContext(Dispatchers.Default){
                        UserStore.updatePushNotification(checked)
                    }
                    pushSwitchState.value = checked
                    ToastUtils.show("设置成功")
                    return@launch
                }

                else -> {
                    // Restore the switch from the stored user state
                    withContext(Dispatchers.Default){
                        // The user is read off the main thread, but LiveData.value may only be set
                        // on the main thread, hence the nested switch back to Main.
                        val pushFlag = UserStore.getUser().isPushNotification()
                        withContext(Dispatchers.Main){
                            pushSwitchState.value = pushFlag
                        }
                    }

                    RequestHelper.handleError(result)
                }
            }
        }
    }

    fun toggleNotificationSound() {
        // If nothing has been loaded yet, the switch counts as on, so the first toggle turns sound
        // off.
        val flag = soundSwitchState.value ?: true
        val toggle = !flag
        soundSwitchState.value = toggle
        sp.edit().putBoolean("notification_sound", toggle).apply()
        userInMemoryDatasource.toggleNotificationSound(toggle)
    }

    fun togglePersonalitySwitch() {
        viewModelScope.launch {
            when (val result = sendRecommendSetup()) {
                is HttpResult.Success -> {
                    // The request has already sent the pre-toggle value, so the state is inverted
                    // only now. For example, with the switch on, the request sends 0 and the
                    // switch becomes off.
                    val toggle = personalitySwitchLiveData.value == true
                    personalitySwitchState.value = !toggle
                    sp.edit().putBoolean("personality_switch", !toggle).apply()
                    EventBus.getDefault().post(PersonalitySwitchEvent(0))
                }

                else -> {
                    RequestHelper.handleError(result)
                    // This re-emits the unchanged value so that observers get a fresh update and
                    // can put a flipped view back.
                    personalitySwitchState.value = personalitySwitchLiveData.value == true
                }
            }
        }
    }

    /**
     * A checked value of true sends flag 0, and false sends flag 1.
     */
    private suspend fun sendPushFlag(checked: Boolean = true): HttpResult<Any> {
        val map = hashMapOf<String, Any>(
            "flag" to if (checked) 0 else 1
        )
        return RequestHelper.requestData {
            ServiceProvider.getPushService().savePushNotificationConfig(
                body = ServiceProvider.createWrappedRequestBody(map)
            )
        }
    }

    private suspend fun sendRecommendSetup(): HttpResult<Any> {
        val map = hashMapOf<String, Any>(
            "recommendSetup" to if (personalitySwitchLiveData.value == true) 0 else 1
        )
        return RequestHelper.requestDataDefault {
            ServiceProvider.getApiService().saveRecommendSetup(ServiceProvider.createRequestBody(map))
        }
    }

}
