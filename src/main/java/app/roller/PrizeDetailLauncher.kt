/*
 * Shows the prize detail dialog for the given prize on the given fragment manager, with no tag.
 */
package app.roller

import androidx.fragment.app.FragmentManager
import com.welvidor.ivp.core.api.model.RollerBean

fun showPrizeDetailDialog(
    fm: FragmentManager,
    prize: RollerBean
) {
    PrizeDetailDialogFragment.newInstance(prize).show(fm, null)
}
