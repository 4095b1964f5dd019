package chat.groupgreet

import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.rongim.R
import com.welvidor.rongim.greeting.group.GroupGreetTargetModel
import image.ImageLoader

class GroupGreetTargetAdapter(list: List<GroupGreetTargetModel> = ArrayList()) :
    BaseRecyclerAdapter<GroupGreetTargetModel>(list) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_group_greet_target

    /**
     * Both branches set the image, so a recycled view never shows a stale avatar.
     */
    override fun convert(holder: ViewHolder, position: Int, item: GroupGreetTargetModel) {
        val image = holder.getImageView(R.id.item_group_greet_image)
        // Entries with an empty URL show their drawableRes instead of a loaded image.
        if (item.imageUrl.isNotEmpty()) {
            ImageLoader.loadWithPlaceholder(image.context, image, item.imageUrl, R.drawable.ivp_common_default_avatar_80)
        } else {
            image.setImageResource(item.imageResId)
        }
    }
}
