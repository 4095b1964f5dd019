/*
 * No-argument action that requests matching with alive set to false, the counterpart of
 * StartMatchAction.
 */
package app.conversation

internal class StopMatchAction(
    private val fragment: ConversationFragment
) : () -> Unit {

    override operator fun invoke() {
        fragment.matchViewModel.requestMatchWithCallbacks(alive = false)
    }

}
