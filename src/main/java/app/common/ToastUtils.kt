package app.common

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Short toasts on the application context, for callers that hold no context. A toast asked for
 * off the main thread is posted to it. Only the latest toast is kept, so [cancel] hides it.
 */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var lastToast: Toast? = null

    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text)
        } else {
            mainHandler.post { showNow(text) }
        }
    }

    @JvmStatic
    fun show(@StringRes resId: Int) = show(AppContext.getContext().getString(resId))

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)

    @JvmStatic
    fun showToast(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showText(text: CharSequence?) = show(text)

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text)

    @JvmStatic
    fun showMessage(text: CharSequence?) = show(text)

    @JvmStatic
    fun showError(text: CharSequence?) = show(text)

    @JvmStatic
    fun d(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun showRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showResource(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showToastRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun cancel() {
        lastToast?.cancel()
        lastToast = null
    }

    private fun showNow(text: CharSequence) {
        val toast = Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT)
        lastToast = toast
        toast.show()
    }
}
