/*
 * Lists tag strings through MediaAdapter, with one item layout for every row and strings diffed by
 * equality.
 */
package app.audiocall.ui

import androidx.recyclerview.widget.DiffUtil
import app.conversation.media.MediaAdapter
import xiyuan.yiqizhumeng.com.R

class AudioHostTagAdapter(callback: AudioHostTagDiffCallback = AudioHostTagDiffCallback()) : MediaAdapter<String>(callback) {

    override fun getViewType(position: Int): Int = R.layout.item_audio_host_tag

    class AudioHostTagDiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Identity and content use the same test, so an edited tag diffs as a removal plus an
         * insertion.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }

}
