/*
 * Binds each Lover to a row showing its avatar and nickname. The avatar gets an outline whose
 * color is picked from the lover's level in bands of five.
 */
package app.profile

import android.content.res.ColorStateList
import android.graphics.Color
import com.welvidor.ivp.core.api.model.Lover
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import image.ImageLoader
import xiyuan.yiqizhumeng.com.R
import java.util.ArrayList

class ProfileLoveAdapter(list: List<Lover> = ArrayList()) : BaseRecyclerAdapter<Lover>(list) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_profile_love

    override fun convert(holder: ViewHolder, position: Int, lover: Lover) {
        // The cast is needed because setStroke belongs to this image view type. The layout must
        // use it, or the cast throws.
        val avatar = holder.getImageView(R.id.item_love_avatar) as carbon.widget.ImageView
        val nick = holder.getTextView(R.id.item_love_nick)

        ImageLoader.loadImage(mContext, avatar, lover.avatar)
        avatar.setStroke(ColorStateList.valueOf(Color.parseColor(levelColor(lover.level))))

        nick.text = lover.nickname
    }

    /**
     * Bands are checked upward, so zero or negative levels fall in the first band and 12 lands in
     * the third. Anything above 25 shares the last color.
     */
    private fun levelColor(level: Int) = when {
        level <= 5 -> "#6DD400"
        level <= 10 -> "#44D7B6"
        level <= 15 -> "#9ABBFC"
        level <= 20 -> "#D36CFC"
        level <= 25 -> "#FB63B6"
        else -> "#FBC536"
    }
}
