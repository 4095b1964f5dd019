/*
 * Pages through a fixed list of privilege items, building one fragment per position from the item
 * at that index.
 */
package gardevel

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welvidor.ivp.core.api.model.SeekVipPrivilegeItem

class FatePrivilegeAdapter(
    fragment: Fragment,
    private val privileges: List<SeekVipPrivilegeItem>,
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return FatePrivilegeFragment.newInstance(privileges[position])
    }

    override fun getItemCount(): Int = privileges.size
}
