/*
 * Action that calls q(true) on the view model's signalState when invoked.
 */
package app.conversation

class SignalTrueAction(val viewModel: ConversationViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.signalState.q(true)
    }
}
