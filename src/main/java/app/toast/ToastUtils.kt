/*
 * Shows short toasts from either a string resource or plain text, and cancels the toasts held in
 * two stored slots.
 */
package app.toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object ToastUtils {
    private var contextRef: WeakReference<Context>? = null
    private var firstToast: Toast? = null
    private var secondToast: Toast? = null

    @JvmStatic
    fun showToastResource(context: Context, @StringRes text: Int) {
        // The text is resolved through the caller's context, but the toast is built on the
        // application context.
        val applicationContext = context.applicationContext
        showToast(applicationContext, context.getString(text))
    }

    @JvmStatic
    fun showToast(context: Context, text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun cancelAll() {
        // The second slot is cancelled before the first, and a null slot is skipped by the safe
        // call.
        cancelSecondToast()
        cancelFirstToast()
    }

    @JvmStatic
    fun cancelFirstToast() {
        firstToast?.cancel()
    }

    @JvmStatic
    fun cancelSecondToast() {
        secondToast?.cancel()
    }
}
