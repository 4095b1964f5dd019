package dialog

/** Called when the user takes a dialog's action. */
interface DialogCallback {
    fun onAction()
}
