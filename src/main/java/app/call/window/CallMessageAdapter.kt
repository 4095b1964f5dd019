/*
 * Shows each call message as one text row. Gift messages get their text only once Glide has loaded
 * the gift icon, member messages are formatted at once, and any other message type hides the row.
 * The Glide target is kept in the TextView's tag, so a reused row can cancel the earlier item's
 * pending icon load before the new item is bound.
 */
package app.call.window

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.gift.svga.MessageSpanFormatter
import app.util.ChatInitializer
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.welvidor.ivp.core.data.CallGift
import com.welvidor.ivp.core.data.CallMessageModel
import com.welvidor.ivp.core.data.MemberMessage
import com.welvidor.rongim.R

class CallMessageAdapter(
    data: List<CallMessageModel> = ArrayList(),
) : BaseRecyclerAdapter<CallMessageModel>(data) {

    override fun bind(
        holder: ViewHolder,
        position: Int,
        item: CallMessageModel,
    ) {
        val tv = holder.findView<TextView>(R.id.tv_high_value_gift_info)
        // Set back to visible because a reused row may have been hidden by the last branch for an
        // earlier item.
        tv.visibility = View.VISIBLE
        // A pending icon load from the row's earlier item must not set text on this item.
        (tv.tag as? CustomTarget<*>)?.let { Glide.with(tv.context).clear(it) }
        // Cleared before the type check, so a member or other message leaves no old target on the
        // row.
        tv.tag = null
        if (item is CallGift) {
            val url = ChatInitializer.getGiftImageUrl(item.giftSn)
            // The target returned by into is stored so the next bind of this row can clear it;
            // until the icon arrives, the row keeps its current text.
            tv.tag = Glide.with(tv.context)
                .load(url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        // NO NEED IMPL
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        glideAnimation: Transition<in Drawable>?,
                    ) {
                        tv.text =
                            MessageSpanFormatter.formatGiftMessage(item, resource)
                                .create()
                    }
                })
        } else if (item is MemberMessage) {
            tv.text =
                MessageSpanFormatter.formatMemberMessage(item)
                    .create()
        } else {
            // Message types other than gift and member messages show nothing.
            tv.visibility = View.GONE
        }
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.view_call_gift_message
}
