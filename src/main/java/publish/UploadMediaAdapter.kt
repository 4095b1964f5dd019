package publish

import android.view.View
import app.profile.OnGalleryItemListener
import app.profile.UploadGalleryModel
import app.profile.UploadMode
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.bumptech.glide.Glide
import com.welvidor.natives.ivp.sdk.R

/**
 * The photo grid of the publish screen: the media picked for the state, each with a delete icon
 * once its upload has finished, and an add tile that opens the picker.
 */
class UploadMediaAdapter : BaseRecyclerAdapter<UploadGalleryModel>() {
    private var deleteListener: OnGalleryItemListener? = null

    val items: List<UploadGalleryModel>
        get() = data

    override fun getLayoutRes(viewType: Int): Int = R.layout.item_upload_gallery

    override fun onBindItem(holder: ViewHolder, position: Int, item: UploadGalleryModel) {
        val border = holder.getImageView(R.id.item_gallery_border)
        val gallery = holder.getImageView(R.id.item_gallery)
        val uploading = holder.getView(R.id.item_gallery_auditing)
        val delete = holder.getImageView(R.id.item_gallery_delete)
        val isAdd = item.mode == UploadMode.ADD
        border.visibility = if (isAdd) View.VISIBLE else View.GONE
        gallery.visibility = if (isAdd) View.GONE else View.VISIBLE
        uploading.visibility = if (!isAdd && item.loading) View.VISIBLE else View.GONE
        delete.visibility = if (!isAdd && !item.loading) View.VISIBLE else View.GONE
        if (!isAdd) {
            Glide.with(gallery.context).load(item.coverUrl ?: item.url).into(gallery)
        }
        delete.setOnClickListener { deleteListener?.onDelete(position, item) }
    }

    fun addData(item: UploadGalleryModel) = add(item)

    fun setOnMediaDeleteListener(listener: OnGalleryItemListener) {
        deleteListener = listener
    }
}
