/*
 * Shows a list of photo URLs as ViewPager pages, creating one center-cropped ImageView per page
 * and loading its URL through ImageLoader. instantiateItem returns the view itself as the page
 * key. For that reason isViewFromObject compares by equality and destroyItem casts the key back to
 * remove it.
 */
package app.profile

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import image.ImageLoader

/**
 * 图片轮播控件 Adapter
 */
class PhotoPagerAdapter(private val photoList: List<String?> = ArrayList()) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoUrl = photoList[position]
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoader.loadImage(imageView.context, imageView, photoUrl)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as ImageView)
    }

    override fun getCount(): Int {
        return photoList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
