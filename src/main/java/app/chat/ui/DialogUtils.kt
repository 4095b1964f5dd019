/*
 * Shows a DialogInfoDialog for the event on the given FragmentManager, with no tag.
 */
package app.chat.ui

import androidx.fragment.app.FragmentManager
import com.welvidor.rongim.message.event.DialogEvent

fun showDialogInfo(fm: FragmentManager, dialogInfo: DialogEvent) {
    DialogInfoDialog.newInstance(dialogInfo).show(fm, null)
}
