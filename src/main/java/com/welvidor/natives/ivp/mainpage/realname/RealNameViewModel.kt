/*
 * ViewModel for real-name verification: on creation it fetches the user's verification info,
 * writes its audit status into the user datasource and publishes the info. It also uploads an
 * image and publishes the returned display URL, and submits a name, an ID string and two image
 * URLs. On submit success it shows the server message, sets the datasource status to 1 and emits a
 * success event. The three LiveData fields are the only state it exposes.
 */
package com.welvidor.natives.ivp.mainpage.realname

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.Logger
import app.common.ToastUtils
import app.network.ServiceProvider
import app.network.ifSuccessOrHandleError
import app.network.requestDataDefault
import app.network.requestResponse
import app.retry.EmptyResponseMapper
import app.network.ApiObserver
import com.welvidor.ivp.core.api.model.AudioUploadImageResponse
import com.welvidor.ivp.core.api.model.RealNameInfo
import com.welvidor.ivp.core.api.model.RealNameResponse
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import resource.Resource
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class RealNameViewModel @Inject constructor(
    private val userDatasource: UserInMemoryDatasource,
) : ViewModel() {

    private val _realNameInfo = MutableLiveData<RealNameInfo>()
    val realNameInfo: LiveData<RealNameInfo> = _realNameInfo

    /**
     * Holds only the latest upload's URL, so a second upload replaces the first; observers must
     * read each value before the next upload finishes.
     */
    private val _showUrl = MutableLiveData<String>()
    val showUrl: LiveData<String> = _showUrl

    /**
     * Set only on a successful submit; nothing in this class posts a failure value.
     */
    private val _submitSuccessEvent = MutableLiveData<Resource<Boolean>>()
    val submitSuccessEvent: LiveData<Resource<Boolean>> = _submitSuccessEvent

    /**
     * Loads at construction, so observers receive the current status without calling anything.
     */
    init {
        loadRealNameStatus()
    }

    private suspend fun submitRealNameInfo(
        name: String,
        idString: String,
        frontImageUrl: String,
        backImageUrl: String,
    ): HttpResult<ResponseInfo<Any>> {
        // These keys become the field names of the submit request body.
        val data = hashMapOf<String, Any>(
            "realName" to name,
            "cardId" to idString,
            "frontUrl" to frontImageUrl,
            "backUrl" to backImageUrl,
        )

        return requestResponse {
            ServiceProvider.getAudioService().submitRealName(ServiceProvider.createRequestBody(data))
        }
    }

    fun uploadImage(file: File) {
        val requestFile: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        // Only onNext sets showUrl; error handling is whatever ApiObserver does by default.
        ServiceProvider.getAudioService().uploadImageCall(4, body)
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<AudioUploadImageResponse>() {
                override fun onNext(response: AudioUploadImageResponse) {
                    Logger.info(response.showUrl)
                    _showUrl.value = response.showUrl
                }
            })
    }

    private suspend fun fetchRealName(): HttpResult<RealNameResponse> {
        return requestDataDefault {
            ServiceProvider.getAudioService().getRealNameInfo(ServiceProvider.createRequestBody())
        }
    }

    private fun loadRealNameStatus() {
        viewModelScope.launch {
            // A non-Success result yields null, which is still posted below, so realNameInfo
            // observers can receive null.
            val value = fetchRealName().let {
                if (it is HttpResult.Success) {
                    it.data.authInfo.also { realNameInfo ->
                        userDatasource.updateRealNameStatus(realNameInfo.auditStatus)
                    }
                } else {
                    null
                }
            }

            // Posted on every load, success or not, replacing any earlier value.
            _realNameInfo.value = value
        }
    }

    fun submitRealName(
        name: String,
        idString: String,
        frontImageUrl: String,
        backImageUrl: String,
    ) {
        viewModelScope.launch {
            val response = submitRealNameInfo(name, idString, frontImageUrl, backImageUrl)

            ifSuccessOrHandleError(response) {
                ToastUtils.showShort(data.message)
                // The status is written locally without refetching, so realNameInfo keeps the
                // value loaded at construction.
                userDatasource.updateRealNameStatus(1)
                _submitSuccessEvent.value = Resource(true)
            }
        }
    }
}
