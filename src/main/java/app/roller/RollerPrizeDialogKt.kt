/*
 * Shows the prize dialog, with no tag, through the given fragment manager.
 */
package app.roller

import androidx.fragment.app.FragmentManager
import com.welvidor.ivp.core.api.model.RollerBean

internal fun showRollerPrizeDialog(fm: FragmentManager, prize: RollerBean) {
    RollerPrizeDialog.newInstance(prize).show(fm, null)
}
