/*
 * No-argument action that toggles the blacklist state of the target user's IM id. It throws if
 * targetUser is null.
 */
package app.conversation

internal class ImCallAction(
    private val fragment: ConversationFragment
) : () -> Unit {

    override operator fun invoke() {
        fragment.blacklistManager.toggleBlacklist(fragment.targetUser!!.imUserId)
    }

}
