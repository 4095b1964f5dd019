package app.hilt.pay

import androidx.fragment.app.FragmentManager

/**
 * Shows a new RechargeDialog, tagged with the class's canonical name.
 */
fun show9(fm: FragmentManager, type: Int = RechargeAmounts.DEFAULT_TYPE, roomId: String = "") {
    RechargeDialog.newInstance(type, roomId)
        .show(fm, RechargeDialog::class.java.canonicalName)
}
