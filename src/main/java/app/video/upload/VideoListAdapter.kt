/*
 * Binds video grid items to views, using each item's layout resource id as its view type. For a
 * video, the review status decides which overlays show. A positive upload progress swaps the
 * loaded cover for the first frame of the local source file. Taps and long presses go to one
 * optional listener; with none set they do nothing.
 */
package app.video.upload

import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.Logger
import image.ImageLoader
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.natives.ivp.sdk.R

class VideoListAdapter(list: List<VideoListItem> = ArrayList()) : BaseRecyclerAdapter<VideoListItem>(list) {

    /**
     * Long press passes the adapter position. Click passes the access URL and is sent only for
     * reviewed videos.
     */
    interface VideoActionListener {
        fun onItemLongClick(position: Int)
        fun onItemClick(url: String)
        fun onAddClick()
    }

    private var listener: VideoActionListener? = null

    /**
     * The view type already is a layout id from getItemViewType, so it is returned unchanged; the
     * two must change together.
     */
    override fun getLayoutId(viewType: Int): Int {
        return viewType
    }

    override fun bindData(viewHolder: ViewHolder, position: Int, model: VideoListItem) {
        Logger.i("position: $position, $model")
        when (model) {
            is VideoListItem.Video -> {
                val preview: ImageView = viewHolder.getImageView(R.id.preview)
                val videoMask = viewHolder.getView(R.id.video_mask)
                val progress: TextView = viewHolder.getTextView(R.id.upload_progress)
                val reviewing: TextView = viewHolder.getTextView(R.id.reviewing)
                val recommendNum: TextView = viewHolder.getTextView(R.id.video_recommend_num)
                val videoDuration: TextView = viewHolder.getTextView(R.id.video_duration)

                // UPLOADING shows mask and progress; REVIEWING shows mask, reviewing label and
                // duration; REVIEWED hides the mask and shows recommend count and duration.
                videoMask.visibility = if (model.status != VideoReviewStatus.REVIEWED) View.VISIBLE else View.GONE
                progress.visibility = if (model.status == VideoReviewStatus.UPLOADING) View.VISIBLE else View.GONE
                reviewing.visibility = if (model.status == VideoReviewStatus.REVIEWING) View.VISIBLE else View.GONE
                recommendNum.visibility = if (model.status == VideoReviewStatus.REVIEWED) View.VISIBLE else View.GONE
                videoDuration.visibility = if (model.status != VideoReviewStatus.UPLOADING) View.VISIBLE else View.GONE

                // Items from buildVideoItems always have progress 0 and take the else branch,
                // which alone sets duration, cover and recommend count.
                if (model.progress > 0) {
                    progress.text = String.format(getString(R.string.video_progress), model.progress)
                    val metadataRetriever = MediaMetadataRetriever()
                    try {
                        // A retriever is made for each bind and released after use. A bad or missing path throws
                        // IllegalArgumentException, which is caught so binding continues without a
                        // new frame.
                        metadataRetriever.setDataSource(model.srcPath)
                        val bitmap = metadataRetriever.getFrameAtTime(0)
                        bitmap?.let { preview.setImageBitmap(it) }
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    } finally {
                        metadataRetriever.release()
                    }
                } else {
                    videoDuration.text = model.duration
                    // An empty cover falls back to the video's access URL as the image source.
                    val url = if (model.cover.isEmpty()) model.accessUrl else model.cover
                    ImageLoader.loadImage(mContext, preview, url)
                    recommendNum.text = model.recommendNum.toString()
                }

                // Listeners are set again on every bind, so a recycled view reports the position
                // and model it now shows.
                viewHolder.itemView.setOnLongClickListener {
                    handleItemLongClick(position, it)
                }
                viewHolder.itemView.setOnClickListener {
                    handleItemClick(position, model, it)
                }
            }

            is VideoListItem.AddVideo -> {
                viewHolder.itemView.setOnClickListener {
                    handleAddClick(it)
                }
            }
        }
    }

    /**
     * Sealed subclasses map to their layouts; the else branch throws
     * UnsupportedOperationException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position]) {
            is VideoListItem.Video -> R.layout.item_video
            is VideoListItem.AddVideo -> R.layout.add_video
            else -> throw UnsupportedOperationException("Unknown view")
        }
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private fun handleItemLongClick(position: Int, view: View): Boolean {
        listener?.onItemLongClick(position)
        return true
    }

    /**
     * The cast holds because only video views install this listener; taps on videos not yet
     * REVIEWED are ignored.
     */
    private fun handleItemClick(position: Int, model: VideoListItem, view: View) {
        Logger.i("position: $position, $model")
        val item = model as VideoListItem.Video
        if (item.status == VideoReviewStatus.REVIEWED) {
            listener?.onItemClick(item.accessUrl)
        }
    }

    private fun handleAddClick(view: View) {
        listener?.onAddClick()
    }

    fun setListener(videoListener: VideoActionListener) {
        listener = videoListener
    }
}
