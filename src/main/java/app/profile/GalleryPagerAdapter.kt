/*
 * Supplies one full-screen page per gallery entry, opening an image viewer or a looping video
 * player depending on the entry's duration string.
 */
package app.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.welvidor.natives.ivp.profile.GalleryUiModel

/**
 * Behavior 1 is FragmentStatePagerAdapter's resume-only-current-fragment mode. Only the visible
 * page is resumed, so only its VideoPlayFragment builds a player.
 */
class GalleryPagerAdapter(fm: FragmentManager, private val galleryList: List<GalleryUiModel>) : FragmentStatePagerAdapter(fm, 1) {

    override fun getItem(position: Int): Fragment {
        val bean = galleryList[position]
        // An empty or "0" duration marks a still image. Otherwise the position is passed along as
        // the video fragment's index.
        return if (bean.duration == "" || bean.duration == "0") {
            ImageViewerFragment.newInstance(bean.url)
        } else {
            VideoPlayFragment.newInstance(bean.url, position)
        }
    }

    override fun getCount(): Int = galleryList.size
}
