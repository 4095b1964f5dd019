package gift

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welvidor.rongim.gift.SocialGift

class SocialGiftPagerAdapter(
    fragment: Fragment,
    private val infoList: List<SocialGift>,
    private val storeList: List<SocialGift>
) : FragmentStateAdapter(fragment) {

    /**
     * Counted once, so later changes to the lists do not change the page count.
     */
    private val infoPageCount = with(GiftMessages) { infoList.pageCount() }
    private val storePageCount = with(GiftMessages) { storeList.pageCount() }

    override fun getItemCount(): Int {
        return infoPageCount + storePageCount
    }

    override fun createFragment(position: Int): Fragment {
        return if (position < infoPageCount) {
            createPage(infoList, position, 0)
        } else {
            createPage(storeList, position, infoPageCount)
        }
    }

    // Each page holds up to 8 gifts of its list
    private fun createPage(list: List<SocialGift>, position: Int, infoPageCount: Int): SocialGiftPageFragment {
        // For example, position 3 with two info pages gives realPosition 1, which holds items 8 up
        // to 16 or the end of the list. The fragment still gets position 3, so page indexes stay
        // unique.
        val realPosition = position - infoPageCount
        val page = list.subList(realPosition * 8, kotlin.math.min(list.size, (realPosition + 1) * 8))
        return SocialGiftPageFragment.newInstance(ArrayList(page), position)
    }
}
