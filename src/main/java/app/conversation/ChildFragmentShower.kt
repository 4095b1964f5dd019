/*
 * No-argument callback that passes the given dialog fragment's child fragment manager to
 * ActivityStackManager.showSvipDialog.
 */
package app.conversation

import app.im.util.ActivityStackManager
import tortero.TorteRoDialogFragment2

internal class ChildFragmentShower(private val dialog: TorteRoDialogFragment2) :
    () -> Unit {

    override operator fun invoke() {
        ActivityStackManager.showSvipDialog(dialog.childFragmentManager)
    }

}
