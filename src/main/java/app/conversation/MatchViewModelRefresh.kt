/*
 * Stops matching, then passes the target user's IM id either to sendDirectCall or to handleCall
 * with the couple level, depending on directCallMode. targetUser must be non-null.
 */
package app.conversation

internal class MatchViewModelRefresh(
    private val fragment: ConversationFragment
) : () -> Unit {

    override operator fun invoke() {
        fragment.matchViewModel.stopMatching()
        if (fragment.directCallMode) {
            fragment.audioViewModel.sendDirectCall(fragment.targetUser!!.imUserId, false)
        } else {
            fragment.audioViewModel.handleCall(
                fragment.targetUser!!.imUserId,
                fragment.coupleLevel,
                false,
                false
            )
        }
    }

}
