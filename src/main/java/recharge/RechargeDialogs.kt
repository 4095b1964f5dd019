package recharge

import androidx.fragment.app.FragmentManager
import app.hilt.pay.RechargeDialog

/**
 * Shows the recharge dialog over a screen; [topUpUrl] is the recharge target (the room) the
 * payment is made for.
 */
object RechargeDialogs {
    fun show(fragmentManager: FragmentManager, topUpUrl: String) {
        RechargeDialog.newInstance(roomId = topUpUrl).show(fragmentManager, "RechargeDialog")
    }
}
