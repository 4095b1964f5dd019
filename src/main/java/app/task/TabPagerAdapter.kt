package app.task

import activity.list.ActivityListFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPagerAdapter(
    fragment: Fragment,
    private val targetId: String,
) : FragmentStateAdapter(fragment) {
    /**
     * Positions must follow the order of TaskTabs.tabTitles. Every position after 1 gets an
     * activity list.
     */
    override fun getItemCount() = TaskTabs.tabTitles.size

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> SignInFragment.create()
        1 -> DailyTaskFragment.create(targetId)
        else -> ActivityListFragment.create()
    }
}
