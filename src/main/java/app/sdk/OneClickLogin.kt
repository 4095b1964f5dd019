package app.sdk

import android.content.Context
import com.chuanglan.shanyan_sdk.OneKeyLoginManager

/**
 * The app's entry to the Shanyan one-click login SDK.
 */
class OneClickLogin private constructor() {

    /** Starts the SDK with the app id; the listener gets its status code (1022 = ready) and result. */
    fun init(context: Context, appId: String, listener: (code: Int, result: String) -> Unit) {
        OneKeyLoginManager.getInstance().init(context, appId) { code, result -> listener(code, result) }
    }

    companion object {
        private val instance = OneClickLogin()

        @JvmStatic
        fun getInstance(): OneClickLogin = instance
    }
}
