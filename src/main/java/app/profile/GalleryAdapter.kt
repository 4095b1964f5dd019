/*
 * Shows upload gallery items in a recycler list, where each item appears as an add tile, a loaded
 * photo with an auditing overlay, or a photo with a delete control. Each bind checks the item's
 * delete flag first and its mode second. In delete state, add tiles are hidden and the delete
 * button shows only on audited photos. Outside delete state, the mode alone chooses between the
 * bordered add tile and the photo. Delete taps are passed, with the bound position and item, to
 * the single listener set through setOnGalleryItemListener.
 */
package app.profile

import android.view.View
import android.widget.ImageView
import app.common.ProgressDrawableFactory
import app.common.TouchAreaExpander
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.bumptech.glide.Glide
import com.welvidor.natives.ivp.sdk.R

class GalleryAdapter(
    val list: List<UploadGalleryModel> = ArrayList()
) : BaseRecyclerAdapter<UploadGalleryModel>(list) {
    /**
     * Holds one listener at most; a later registration replaces the earlier one, and taps made
     * before any registration are dropped.
     */
    private var listener: OnGalleryItemListener? = null

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.item_upload_gallery
    }

    override fun onBindItem(holder: ViewHolder, position: Int, item: UploadGalleryModel) {
        val border: ImageView = holder.getImageView(R.id.item_gallery_border)
        val gallery: ImageView = holder.getImageView(R.id.item_gallery)
        val audit: View = holder.getView(R.id.item_gallery_auditing)
        val delete: ImageView = holder.getImageView(R.id.item_gallery_delete)
        // Enlarges the delete button's touch target by 20 through TouchAreaExpander, so taps just
        // outside the icon still count.
        TouchAreaExpander.expandTouchDelegate(delete, 20)
        // The delete flag takes priority over mode; this branch sets only itemView and delete
        // visibility, so border, gallery and audit keep whatever the previous bind set on this
        // view.
        if (item.delete) {
            if (item.mode == UploadMode.ADD) {
                holder.itemView.visibility = View.GONE
            } else {
                holder.itemView.visibility = View.VISIBLE
                if (item.audited) {
                    delete.visibility = View.VISIBLE
                } else {
                    delete.visibility = View.GONE
                }
            }
        } else {
            when (item.mode) {
                UploadMode.ADD -> {
                    holder.itemView.visibility = View.VISIBLE
                    border.visibility = View.VISIBLE
                    gallery.visibility = View.GONE
                    audit.visibility = View.GONE
                    delete.visibility = View.GONE
                }
                UploadMode.NORMAL -> {
                    holder.itemView.visibility = View.VISIBLE
                    border.visibility = View.GONE
                    gallery.visibility = View.VISIBLE
                    audit.visibility = if (item.audited) View.GONE else View.VISIBLE
                    delete.visibility = View.GONE
                    val drawableProgress = ProgressDrawableFactory.createWithColor(gallery.context)
                    drawableProgress.start()
                    // Loads coverUrl and falls back to url when it is null; the started progress
                    // drawable shows until Glide delivers the image.
                    Glide.with(gallery.context)
                        .load(item.coverUrl ?: item.url)
                        .placeholder(drawableProgress)
                        .into(gallery)
                }
            }
        }
        // Reattached on every bind and captures this bind's position, so it reports where the item
        // was when it was last bound.
        delete.setOnClickListener { notifyDelete(position, item, it) }
    }

    private fun notifyDelete(position: Int, item: UploadGalleryModel, view: View) {
        listener?.onDelete(position, item)
    }

    fun setOnGalleryItemListener(listener: OnGalleryItemListener) {
        this.listener = listener
    }
}
