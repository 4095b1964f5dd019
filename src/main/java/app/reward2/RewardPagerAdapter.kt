/*
 * Supplies three pages to a ViewPager2. Indexes 0 and 1 are message-or-call reward lists for their
 * respective sources, and every other index yields the gift reward list.
 */
package app.reward2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class RewardPagerAdapter(
    activity: FragmentActivity,
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment =
        when (position) {
            0 -> MessageOrCallRewardFragment.newInstance(0)
            1 -> MessageOrCallRewardFragment.newInstance(1)
            else -> GiftRewardFragment.newInstance()
        }
}
