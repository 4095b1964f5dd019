/*
 * Recycler adapter that shows a list of image URLs, one photo per row, and loads each through the
 * loadImage extension; a null entry skips loading.
 */
package app.conversation

import app.image.loadImage
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.rongim.R
import java.util.ArrayList

class PhotoAdapter(mList: MutableList<String> = ArrayList()) :
    BaseRecyclerAdapter<String>(mList) {

    override fun getLayoutRes(viewType: Int): Int = R.layout.item_user_card_photo

    override fun bindItem(holder: ViewHolder, position: Int, item: String?) {
        val photo = holder.getImageView(R.id.item_user_card_photo)
        item?.let { url ->
            photo.context.loadImage(photo, url)
        }
    }
}
