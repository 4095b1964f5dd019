/*
 * Holds the screen's do-not-disturb state for the host switch, the anonymous switch and the audio
 * mode, and keeps it in step with the server. The host state is read and written with suspend
 * calls launched in viewModelScope. The anonymous and audio values use subscribed ApiObserver
 * callbacks. Local LiveData changes only after the server reports success, or, for anonymous, is
 * set back on error. The UI reads the derived LiveData below, which hold no value until the first
 * matching load succeeds.
 */
package disturb.settings

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ToastUtils
import app.network.ServiceProvider
import app.network.requestDataDefault
import app.observer.ApiObserver
import app.retry.EmptyResponseMapper
import app.social.UserIdentityHelper
import com.welvidor.ivp.core.api.model.AudioConfigResponse
import com.welvidor.ivp.core.api.model.HostDisturbResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.http.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for the disturb settings: the host disturb state, the anonymous switch
 * and the audio disturb mode.
 * 防打扰设置 ViewModel。
 *
 * The audio disturb mode is stored as an integer; the UI state is derived from it with
 * `Transformations.map`: `audioDisturbOn` (mode != 0), `audioExclusive` (mode == 2),
 * `audioVisibility` (0 → GONE, otherwise VISIBLE).
 */
class DisturbViewModel : ViewModel() {

    /**
     * Starts at 0, so disturbOn reads false until launchFetchDisturb succeeds; only the exact
     * value 1 counts as on.
     */
    private val disturbState = MutableLiveData(0)

    /**
     * Has no initial value, so audioDisturbOn, audioExclusive and audioVisibility stay empty until
     * loadAudioConfig or setAudioDisturb succeeds.
     */
    private val _audioDisturbState = MutableLiveData<Int>()
    private val audioDisturb: LiveData<Int> = _audioDisturbState

    private val _anonymous = MutableLiveData<Boolean>()
    var anonymous: LiveData<Boolean> = _anonymous

    var disturbOn = disturbState.map { it == 1 }

    /** audioDisturbOn = mode != 0 */
    var audioDisturbOn = audioDisturb.map { it != 0 }

    /** audioExclusive = mode == 2 */
    var audioExclusive = audioDisturb.map { it == 2 }

    /** audioVisibility = GONE if mode == 0 else VISIBLE */
    var audioVisibility = audioDisturb.map { if (it == 0) View.GONE else View.VISIBLE }

    private val _errorMessage = MutableLiveData<String>()

    var errorMessage: LiveData<String> = _errorMessage

    init {
        // The host state is fetched only for an authenticated user, while the audio config and
        // anonymous flag are always requested.
        if (UserIdentityHelper.isAuthenticated()) {
            launchFetchDisturb()
        }
        loadAudioConfig()
    }

    /**
     * Sends the toggled host disturb value (0 or 1) to the server.
     */
    suspend fun postDisturb(): HttpResult<*> {
        // Sends the opposite of the current local state: 0 sends 1, and any other value, such as
        // 1, sends 0.
        val value = if (disturbState.value == 0) 1 else 0
        val params = hashMapOf<String, Any>("disturb" to value)
        return withContext(Dispatchers.IO) {
            requestDataDefault {
                ServiceProvider.getAudioService()
                    .setHostDisturb(ServiceProvider.createRequestBody(params))
            }
        }
    }

    /**
     * Fetches the current host disturb state from the server.
     */
    suspend fun fetchHostDisturb(): HttpResult<HostDisturbResponse> {
        return withContext(Dispatchers.IO) {
            requestDataDefault {
                ServiceProvider.getAudioService()
                    .getHostDisturb(ServiceProvider.createRequestBody())
            }
        }
    }

    /**
     * 切换防打扰/隐身模式开关。
     */
    fun toggleDisturb() {
        // Reads anonymous rather than disturbState, so an unloaded (null) anonymous value asks to
        // turn the switch on.
        setDisturb(anonymous.value != true)
    }

    /**
     * 设置防打扰/隐身模式。
     */
    fun setDisturb(isOpen: Boolean) {
        val params = HashMap<String, Any>()
        params["isOpen"] = if (isOpen) 1 else 0
        // The type is always 2 here, so the same endpoint is used only for this switch.
        params["type"] = 2
        ServiceProvider.getAudioService().setUserDisturb(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {
                    ToastUtils.showToast("设置成功")
                    // The switch is set only after the server confirms, so the UI does not change
                    // optimistically.
                    _anonymous.value = isOpen
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // 恢复开关状态
                    _anonymous.value = !isOpen
                }

                override fun onResultError(e: ApiException?) {
                    // Error code 100021 is shown to the user instead of the default handling
                    if (e != null && e.code == 100021) {
                        _errorMessage.value = e.message
                    } else {
                        super.onResultError(e)
                    }
                }
            })
    }

    /**
     * 加载语音间防打扰配置。
     */
    fun loadAudioConfig() {
        val params = HashMap<String, Any>()
        ServiceProvider.getAudioService().getAudioDisturbConfig(
            ServiceProvider.createRequestBody(params)
        )
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<AudioConfigResponse>() {
                override fun onNext(data: AudioConfigResponse) {
                    _audioDisturbState.value = data.disturb
                    // Only anonymous == 1 gives true; any other number gives false.
                    _anonymous.value = data.anonymous == 1
                }
            })
    }

    /**
     * 切换语音间防打扰总开关：开启=1，关闭=0。
     */
    fun toggleAudioDisturb() {
        // Off (0 or not yet loaded) sends 1, and on (1 or 2) sends 0.
        val isOpen = if (audioDisturbOn.value != true) 1 else 0
        setAudioDisturb(isOpen)
    }

    /**
     * Switches the audio disturb mode between 2 and 1.
     */
    fun toggleAudioMode() {
        // Mode 2 sends 1, and any other mode, including 0 or null, sends 2, which also turns the
        // audio setting on.
        val isOpen = if (audioExclusive.value == true) 1 else 2
        setAudioDisturb(isOpen)
    }

    /**
     * 设置语音间防打扰状态。
     */
    fun setAudioDisturb(isOpen: Int) {
        val params = HashMap<String, Any>()
        params["isOpen"] = isOpen
        ServiceProvider.getAudioService().setDisturbOpen(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(data: Any) {
                    ToastUtils.showToast("设置成功")
                    // Stores the exact mode that was sent, so the three derived LiveData update
                    // together.
                    _audioDisturbState.value = isOpen
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // 恢复开关状态
                    _audioDisturbState.value = audioDisturb.value
                }
            })
    }

    /**
     * 切换防打扰模式并同步请求到服务器；请求成功后才更新本地状态。
     */
    fun launchToggleDisturb() {
        viewModelScope.launch {
            // Read before the request so that a success stores the same toggled value postDisturb
            // sent, for example 0 becomes 1.
            val sent = if (disturbState.value == 0) 1 else 0
            val result = postDisturb()
            // A failed request leaves disturbState unchanged, so the switch keeps its old
            // position.
            if (result is HttpResult.Success) {
                // The local state takes the value that was sent.
                disturbState.value = sent
            }
        }
    }

    /**
     * 获取当前防打扰状态并更新本地状态。
     */
    fun launchFetchDisturb() {
        viewModelScope.launch {
            val result = fetchHostDisturb()
            if (result is HttpResult.Success) {
                // The server value is stored as it is; disturbOn turns true only when it equals 1.
                disturbState.value = result.data.disturb
            }
        }
    }

    companion object {
        const val stabilityLevel = 8
    }
}
