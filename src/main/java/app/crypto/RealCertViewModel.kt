/*
 * Holds the network calls behind the real-person certification dialog and exposes their results as
 * LiveData. loadBasicInfo puts the user's avatar URL into message. fetchCertData puts the
 * verification parameters into certData. submitResult reports the face check outcome to the
 * server. Each call builds a request body, maps the response through EmptyResponseMapper and
 * subscribes with an ApiObserver that only overrides onNext.
 */
package app.crypto

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiObserver
import app.common.ensureHttps
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import com.welvidor.ivp.core.api.model.MyBasicInfoResponse
import com.welvidor.ivp.core.api.model.RealCertificateDataResponse

class RealCertViewModel : ViewModel() {

    private val mutableMessage = MutableLiveData<String>()
    val message: LiveData<String>
        get() = mutableMessage

    private val mutableCertData = MutableLiveData<RealCertificateDataResponse>()
    val certData: LiveData<RealCertificateDataResponse>
        get() = mutableCertData

    fun loadBasicInfo() {
        val map = hashMapOf<String, Any>()
        ServiceProvider.getAudioService().myBasicInfo(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<MyBasicInfoResponse>() {
                override fun onNext(response: MyBasicInfoResponse) {
                    // The avatar URL goes through ensureHttps before the dialog's observer loads
                    // it as an image.
                    mutableMessage.value = ensureHttps(response.avatar)
                }
            })
    }

    fun fetchCertData() {
        ServiceProvider.getAudioService()
            .getRealCertificateData(ServiceProvider.createRequestBody(hashMapOf<String, Any>()))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<RealCertificateDataResponse>() {
                override fun onNext(response: RealCertificateDataResponse) {
                    mutableCertData.value = response
                }
            })
    }

    fun submitResult(passed: Boolean) {
        // The server receives 1 for a pass and 0 for anything else, and the response body is
        // ignored.
        val result = if (passed) 1 else 0
        val map = hashMapOf("result" to result)
        ServiceProvider.getAudioService().submitRealCertResult(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {}
            })
    }
}
