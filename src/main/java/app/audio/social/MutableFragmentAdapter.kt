/*
 * Supplies ViewPager2 pages from a caller-owned fragment list; add and remove change that list
 * first, then notify the adapter so pages match their positions.
 */
package app.audio.social

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class MutableFragmentAdapter(
    fragment: Fragment,
    val fragments: ArrayList<Fragment>
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        notifyItemInserted(fragments.size - 1)
    }

    /**
     * Position must be a valid index; removeAt throws otherwise.
     */
    fun remove(position: Int) {
        fragments.removeAt(position)
        notifyItemRemoved(position)
    }
}
