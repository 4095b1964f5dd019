/*
 * Starts and stops the foreground notification service, gated by a keep-alive flag and a call
 * mode. The mode is sent to the service as an extra only at start. The started flag turns repeat
 * starts into no-ops, so a mode change while the service is running has no effect until it is
 * stopped.
 */
package app.startup

import android.content.Context
import android.content.Intent
import android.os.Build
import app.common.ToastUtils
import app.di.CallMode
import com.welvidor.natives.ivp.audio.ForegroundNotificationService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ForegroundServiceController @Inject constructor() {
    private var started: Boolean = false
    /**
     * Null until setKeepAlive is first called, and while it is null both resetToCalling and
     * enterHostKeepAlive do nothing.
     */
    private var keepAlive: Boolean? = null
    private var notificationMode = CallMode.CALLING

    fun startForegroundNotification(context: Context) {
        if (!started) {
            val foregroundService = Intent(
                context,
                ForegroundNotificationService::class.java
            )
            foregroundService.putExtra("foreground_notification_type", notificationMode.code)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(foregroundService)
            } else {
                context.startService(foregroundService)
            }
            started = true
        }
    }

    fun resetToCalling(context: Context) {
        if (keepAlive == false) {
            notificationMode = CallMode.CALLING
            startForegroundNotification(context)
        }
    }

    fun enterHostKeepAlive(context: Context) {
        if (keepAlive == true) {
            notificationMode = CallMode.HOST_KEEP_ALIVE
            startForegroundNotification(context)
            ToastUtils.showToast("当前应用正在后台运行")
        }
    }

    fun stopForegroundNotification(context: Context) {
        if (started) {
            val it = Intent(
                context,
                ForegroundNotificationService::class.java
            )
            context.stopService(it)
            started = false
        }
    }

    fun setKeepAlive(context: Context, value: Boolean) {
        keepAlive = value
        // Turning keep-alive off also stops the service, while turning it on starts nothing by
        // itself.
        if (value.not()) {
            stopForegroundNotification(context)
        }
    }
}
