/*
 * Posts chat-message notifications that open MainActivity with the sender attached, registers the
 * notification channel those posts use, and reads an integer from the app manifest metadata.
 * createNotificationChannel must run before showNotification on API 26 and above, because the
 * builder targets the "im_message_id" channel that only that method creates. The field counter
 * gives each tap intent its own request code, while the notification id comes from the user's id.
 */
package app.di

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import app.common.Logger
import app.im.util.AppConfig
import com.faceunity.nama.R
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.natives.ivp.mainpage.MainActivity

class ImMessageNotifier(val context: Context) {

    /**
     * Only used as the PendingIntent request code and increments on every call, so two messages
     * never share a PendingIntent.
     */
    private var notificationId = 0

    fun showNotification(imUser: IMUser, avatar: Bitmap) {
        Logger.i("notification imUser: $imUser")

        val targetId = imUser.imUserId
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("im_user", imUser)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(intent)
        // With FLAG_UPDATE_CURRENT, reusing a request code would overwrite the earlier intent's
        // "im_user" extra, so the distinct code keeps each notification opening its own sender.
        val pi = stackBuilder.getPendingIntent(notificationId++, PendingIntent.FLAG_UPDATE_CURRENT)
        val message = String.format("%s消息", AppConfig.appLabel)
        val text = imUser.nickname + "给你发来一条消息"
        // The channel id must match the one registered in createNotificationChannel, or newer
        // Android versions drop the notification.
        val b = NotificationCompat.Builder(context, "im_message_id")
            .setSmallIcon(R.mipmap.ivp_common_app_icon)
            .setContentTitle(message)
            .setContentText(text)
            .setLargeIcon(avatar)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pi)
            .setTicker("消息")
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        try {
            // Shadows the counter field: the user's id becomes the notification id, so a new
            // message from the same user replaces that user's previous notification.
            val notificationId = imUser.id.toInt()
            NotificationManagerCompat.from(context).notify(notificationId, b.build())
        } catch (e: NumberFormatException) {
            // A non-numeric id means nothing is posted at all; only this log line records it.
            Logger.e("Invalid target id: $targetId")
        }
    }

    /**
     * Safe to call repeatedly, since re-creating an existing channel id leaves it registered.
     */
    fun createNotificationChannel() {
        // 在API>=26的时候才能创建NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "聊天消息"
            val description = "消息提醒"
            val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("im_message_id", name, importance)
            channel.description = description
            // 最后在notificationManager中创建该通知渠道
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun getFromType(): Int {
        try {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            if (ai.metaData != null) {
                // Bundle.getInt returns 0 when metadata exists but lacks this key, so 0, not the
                // fallback below, is returned then.
                return ai.metaData.getInt("IVP_FROM_TYPE")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Reached when the manifest has no metadata or the package lookup fails.
        return 1181
    }
}
