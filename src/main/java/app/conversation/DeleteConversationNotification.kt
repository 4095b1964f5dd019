/*
 * Builds the notification and foreground info for a WorkManager job that runs in the foreground.
 * On Android O and later it registers the notification channel before building the notification.
 * getForegroundInfo pairs that notification with a fixed id.
 */
package app.conversation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo

private const val CHANNEL_ID = "DeleteConversationNotificationChannel"
private const val CHANNEL_NAME = "同步会话"
/**
 * The foreground notification always uses id 1.
 */
fun Context.getForegroundInfo(): ForegroundInfo {
    return ForegroundInfo(
        1,
        buildNotification()
    )
}

/**
 * Runs on every call. Creating a channel whose id is already registered does not add a second
 * channel.
 */
fun Context.buildNotification(): Notification {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT
        ).let {
            // If the service is not a NotificationManager, no channel is registered. The builder
            // below still names CHANNEL_ID.
            getSystemService(Context.NOTIFICATION_SERVICE).let { manager ->
                if (manager is NotificationManager) {
                    manager.createNotificationChannel(it)
                }
            }
        }
    }
    // Below O the channel id is ignored. The title reuses the channel name.
    return NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.stat_notify_sync)
        .setContentTitle(CHANNEL_NAME)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .build()
}
