/*
 * Shows the award dialog for one award on the given fragment manager, with no tag.
 */
package tortero

import androidx.fragment.app.FragmentManager
import com.welvidor.ivp.core.api.model.TorteRoAward

fun showAwardDialog(
    fm: FragmentManager,
    award: TorteRoAward,
) {
    AwardDialogFragment.newInstance(award).show(fm, null)
}
