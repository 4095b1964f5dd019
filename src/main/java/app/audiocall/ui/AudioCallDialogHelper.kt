/*
 * Shows a CallMatchDialog for an AudioCallInfo, unless one tagged with its class name is already
 * there.
 */
package app.audiocall.ui

import androidx.fragment.app.FragmentManager
import com.welvidor.ivp.core.data.AudioCallInfo

object AudioCallDialogHelper {

fun show(fm: FragmentManager, info: AudioCallInfo) {
    val tag = CallMatchDialog::class.java.canonicalName
    // Flushes queued transactions first, so a dialog shown just before is found by its tag.
    fm.executePendingTransactions()
    if(!isDialogShown(fm)) {
        CallMatchDialog.newInstance(info).show(fm, tag)
    }

}

fun isDialogShown(fm: FragmentManager): Boolean {
    return fm.findFragmentByTag(CallMatchDialog::class.java.canonicalName) != null
}
}
