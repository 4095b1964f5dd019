package notificationhint

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.welvidor.natives.ivp.R

/** Tells the user that the app's notifications are off and offers the system settings page. */
object NotificationHint {

    @JvmStatic
    fun show(activity: Activity) {
        if (activity.isFinishing || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.mainui_notification_hint)
            .setPositiveButton(R.string.mainui_open_settings) { dialog, _ ->
                dialog.dismiss()
                activity.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                )
            }
            .setNegativeButton(R.string.imi_common_button_cancel, null)
            .show()
    }
}
