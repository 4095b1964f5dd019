/*
 * Validates and sends a feedback message and reports the result through LiveData. On creation it
 * posts the HTML-parsed hint to tip. A sending flag drops overlapping submit calls. A successful
 * response shows a toast and posts true to sent.
 */
package feedback

import android.app.Application
import android.text.Spanned
import android.text.TextUtils
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import api.RoomApi
import app.common.AppContext
import app.common.ToastUtils
import app.network.NetworkClient
import app.observer.ApiObserver
import app.util.ApiParams
import com.welvidor.rongim.R
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

class FeedbackViewModel : ViewModel() {

    private val application: Application = AppContext.getApp()
    private var mutableTip: MutableLiveData<Spanned> = MutableLiveData()
    val tip: LiveData<Spanned> = mutableTip
    private var mutableSent: MutableLiveData<Boolean> = MutableLiveData()
    val sent: LiveData<Boolean> = mutableSent
    /**
     * Set at the start of sendFeedback and cleared on each early return, on onError and on onNext;
     * while true, submit calls are ignored.
     */
    private var sending = false

    init {
        loadHint()
    }

    private fun loadHint() {
        // postValue delivers the value asynchronously, so observers may see tip after init
        // returns.
        mutableTip.postValue(HtmlCompat.fromHtml(application.getString(R.string.imi_feed_back_hint), 63))
    }

    fun submit(caller: Int, content: String) {
        if (!sending) {
            sendFeedback(caller, content)
        }
    }

    private fun sendFeedback(caller: Int, msg: String) {
        sending = true
        // A caller of zero or below returns without any message.
        if (caller <= 0) {
            sending = false
            return
        }
        // Only an empty string is rejected; whitespace-only text such as "  " is sent.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show(application.getString(R.string.imi_input_tip))
            sending = false
            return
        }

        NetworkClient.getInstance().request(
           RoomApi
                .sendAuthenticatedRequest(ApiParams.feedbackParams(caller, msg), 1072)
        )
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onError(e: Throwable) {
                    // The base observer's error handling runs first, then the flag is cleared so a
                    // retry can go out.
                    super.onError(e)
                    sending = false
                }

                override fun onNext(data: JSONObject) {
                    ToastUtils.showResource(R.string.imi_send_ok)
                    mutableSent.postValue(true)
                    sending = false
                }
            })
    }
}
