package app.ui.dialog

import android.content.Context
import notification.IncomingCallNotifier

/**
 * Made at the app's start among the notification channels: [show] creates the channel of incoming
 * calls, the one channel the app uses and sets up nowhere else before its first call, so the user
 * can turn it off early; MainActivity shows no call notification on a channel turned off.
 */
class ConfirmDialogBuilder(private val context: Context) {
    fun show() = IncomingCallNotifier(context).createChannel()
}
