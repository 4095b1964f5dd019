/*
 * No-argument action that shows the progress indicator on the fragment's input view.
 */
package app.conversation

internal class ShowBindingProgress(private val fragment: ConversationFragment) :
    () -> Unit {

    override operator fun invoke() {
        fragment.binding.imInput.showProgress(true)
    }

}
