/*
 * No-argument action that requests matching with alive set to true. StopMatchAction passes false.
 */
package app.conversation

internal class StartMatchAction(
    private val fragment: ConversationFragment
) : () -> Unit {

    override operator fun invoke() {
        fragment.matchViewModel.requestMatchWithCallbacks(alive = true)
    }

}
