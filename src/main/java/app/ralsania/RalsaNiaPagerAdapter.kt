/*
 * Creates one StateListFragment per tab. Position 0 gets the default page and every other position
 * gets the FOLLOW page, while the tab count follows TabTitles.TAB_TITLES.
 */
package app.ralsania

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class RalsaNiaPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            StateListFragment.newInstance()
        } else {
            StateListFragment.newInstance(SocialPageType.FOLLOW)
        }
    }

    override fun getItemCount(): Int {
        return TabTitles.TAB_TITLES.size
    }
}
