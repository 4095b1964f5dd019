package app.chat.ui

import android.content.Context
import com.welvidor.natives.ivp.audio.matching.UserMatchingActivity

/**
 * Joins a call where the chat's couple level does not yet open a direct call to the peer: the
 * user goes to call matching of the picked kind (video or voice). The host flag is passed by
 * callers but does not change where the user goes.
 */
object CallJoiner {
    fun join(context: Context, video: Boolean, isHost: Boolean) {
        UserMatchingActivity.start(context, isVideo = video)
    }
}
