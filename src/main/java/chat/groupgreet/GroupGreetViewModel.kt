/*
 * Holds the group greeting screen's state. loadConfig fetches the price and the target list into
 * config, and sendGreeting posts a message to a set of user ids, then reports success through
 * sendResult. Both run their network calls in viewModelScope, so the calls are cancelled when the
 * ViewModel is cleared and LiveData is set on the launch dispatcher.
 */
package chat.groupgreet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ToastUtils
import resource.Resource
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import com.welvidor.ivp.core.api.model.GroupGreetConfigResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlinx.coroutines.launch

class GroupGreetViewModel : ViewModel() {
    private val mutableConfig = MutableLiveData<GroupGreetConfigModel>()
    val config: LiveData<GroupGreetConfigModel> = mutableConfig

    private val mutableSendResult = MutableLiveData<Resource<Boolean>>()
    val sendResult: LiveData<Resource<Boolean>> = mutableSendResult

    /**
     * Every call starts a new request, and the model is written only inside the success block, so
     * config keeps its previous value otherwise.
     */
    fun loadConfig() {
        viewModelScope.launch {
            fetchConfig().ifSuccessOrHandleError {
                mutableConfig.value = GroupGreetConfigModel(
                    price = it.data.costGold,
                    list = it.data.list.toTargetModels(),
                )
            }
        }
    }

    /**
     * Empty content is rejected with a toast before any request is made, and idString is sent
     * unchanged as toUserIds.
     */
    fun sendGreeting(content: String, idString: String) {
        if (content.isEmpty()) {
            ToastUtils.showToast("发送内容不能为空")
            return
        }

        viewModelScope.launch {
            sendMessage(content, idString).ifSuccessOrHandleError {
                ToastUtils.showToast("发送成功")
                // sendResult only ever receives Resource(true), and no failure value is posted
                // from this class.
                mutableSendResult.value = Resource(true)
            }
        }
    }

    private suspend fun fetchConfig(): HttpResult<GroupGreetConfigResponse> {
        return RequestHelper.requestDataDefault {
            ServiceProvider.getAudioService().getGroupGreetConfig(ServiceProvider.createRequestBody())
        }
    }

    private suspend fun sendMessage(content: String, idString: String): HttpResult<Any> {
        val body = hashMapOf<String, Any>(
            "msg" to content,
            "toUserIds" to idString,
        )
        return RequestHelper.requestDataDefault {
            ServiceProvider.getAudioService().sendGroupMessage(ServiceProvider.createRequestBody(body))
        }
    }
}
