package invite

import androidx.fragment.app.FragmentManager
import audiocall.canStartCall

/** Decides whether an incoming call invite is dropped instead of shown: the call page's own check. */
object InviteGuard {

    @JvmStatic
    fun shouldSkip(fm: FragmentManager, authMode: Boolean, isVideoInvite: Boolean): Boolean =
        canStartCall(fm, authMode, isVideoInvite)
}
