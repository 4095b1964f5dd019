/*
 * Binds each ActivityBean to an item_activity row, loading the cover into one image view and the
 * mark into a tag view that is shown or hidden per item.
 */
package activity.list

import android.view.View
import android.widget.ImageView
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.ActivityBean
import com.welvidor.natives.ivp.sdk.R
import image.ImageLoader

class ActivityAdapter(
    list: List<ActivityBean>,
) : BaseRecyclerAdapter<ActivityBean>(list) {
    override fun convert(holder: ViewHolder, position: Int, item: ActivityBean) {
        val image = holder.getView<ImageView>(R.id.activity_image)
        val tag = holder.getView<ImageView>(R.id.activity_tag)

        ImageLoader.load(image.context, image, item.cover)

        // An empty mark hides the tag even when showMark is 1. The GONE branch stops a reused row
        // from keeping an earlier item's tag.
        if (item.showMark == 1 && item.mark.isNotEmpty()) {
            tag.visibility = View.VISIBLE
            ImageLoader.load(tag.context, tag, item.mark)
        } else {
            tag.visibility = View.GONE
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_activity
    }
}
