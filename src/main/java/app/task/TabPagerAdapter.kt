package app.task

import activity.list.ActivityListFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPagerAdapter(
    fragment: Fragment,
    private val targetId: String,
) : FragmentStateAdapter(fragment) {
    /**
     * Positions must follow the order of TaskTabs.TAB_TITLES. Every position after 1 gets an
     * activity list.
     */
    override fun getItemCount() = TaskTabs.TAB_TITLES.size

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> SignInFragment.create()
        1 -> DailyTaskFragment.newInstance(targetId)
        else -> ActivityListFragment.newInstance()
    }
}
