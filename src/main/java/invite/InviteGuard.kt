package invite

import androidx.fragment.app.FragmentManager

/** Decides whether an incoming call invite is dropped instead of shown. */
object InviteGuard {

    /**
     * Invites are dropped in auth mode, and when the page has saved its state, since no dialog can
     * be shown then.
     */
    @JvmStatic
    fun shouldSkip(fm: FragmentManager, authMode: Boolean, isVideoInvite: Boolean): Boolean {
        return authMode || fm.isStateSaved
    }
}
