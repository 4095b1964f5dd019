/*
 * Builds a two-level gift pager: a ViewPager2 with gift pages first and store pages after them, a
 * top TabLayout with a gift tab plus a store tab when the store list is non-empty, and an
 * indicator TabLayout tied page by page to the pager through TabLayoutMediator. Picking a top tab
 * moves the pager into that section through PagerTabSync. Picking an indicator page selects the
 * matching top tab and stores the page in selectedTab. setupGiftPager can run again on the same
 * fragment; it clears the old tabs and listeners first, then restores the stored page.
 */
package gift

import android.content.res.ColorStateList
import android.graphics.Color

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welvidor.rongim.gift.SocialGift

import balance.BaseDialogFragment

abstract class GiftTabController : BaseDialogFragment() {

    abstract val giftViewModel: GiftViewModel

    abstract fun onGiftClick(gift: SocialGift?)

    private var pageChangeListener: TabLayout.OnTabSelectedListener? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    fun setupGiftPager(
        model: SocialGiftPageModel,
        viewPager2: ViewPager2,
        tabLayout: TabLayout,
        indicator: TabLayout,
    ) {
        viewPager2.adapter = SocialGiftPagerAdapter(
            fragment = this,
            infoList = model.infoList,
            storeList = model.storeList,
        )

        // Gift pages come first, so this count is also the index of the first store page: 17 gifts
        // give 3 gift pages, and the store pages start at index 3.
        val giftPageCount = with(GiftMessages) { model.infoList.pageCount() }

        // Dropping old tabs and listeners first keeps repeated setup calls from stacking duplicate
        // handlers on either TabLayout.
        tabLayout.removeAllTabs()
        pageChangeListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        tabSelectedListener?.let { indicator.removeOnTabSelectedListener(it) }

        tabLayout.addTab(tabLayout.newTab().setText("礼物"), true)
        val storeTab = tabLayout.newTab().setText("背包")
        // With no store tab, getTabAt(1) below returns null, and the safe call then leaves the top
        // selection unchanged.
        if (model.storeList.isNotEmpty()) {
            tabLayout.addTab(storeTab, false)
        }

        pageChangeListener = PagerTabSync(viewPager2, giftPageCount)
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab.position
                // 按当前页属于礼物还是背包同步顶部标签
                if (tab.position < giftPageCount) {
                    tabLayout.getTabAt(0)?.select()
                } else {
                    tabLayout.getTabAt(1)?.select()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        }

        tabLayout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT))

        // The restore below is clamped to the last page, so an adapter with fewer pages than last
        // time still gets a valid index.
        tabLayout.addOnTabSelectedListener(pageChangeListener!!)

        // 恢复上次选中的页
        viewPager2.currentItem = minOf(viewPager2.adapter!!.itemCount - 1, selectedTab)
        indicator.addOnTabSelectedListener(tabSelectedListener!!)
        TabLayoutMediator(indicator, viewPager2) { _, _ ->
        }.attach()
    }

    /**
     * Kept on the fragment, so the value carries over between setupGiftPager calls.
     */
    private var selectedTab = 0

    private class PagerTabSync(private val pager: ViewPager2, private val pageCount: Int) :
        TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Top tab 0 opens the first gift page. Any other tab opens the first store page.
            // The pager only moves when the current page lies outside the selected tab's range.
            if (tab.position == 0) {
                if (pager.currentItem >= pageCount) {
                    pager.currentItem = 0
                }
            } else {
                // 背包页紧随礼物页之后
                if (pager.currentItem < pageCount) {
                    pager.currentItem = pageCount
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }
}
