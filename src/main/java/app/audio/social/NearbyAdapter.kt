/*
 * Binds each SocialNearbyModel to an ItemNearbyBinding row, reading user fields from model.item
 * and playback state from the model itself. Updates go through ListAdapter's diff, which matches
 * rows by user id and rebinds a row when its model no longer equals the old one. Click handlers
 * are set on every bind and report the holder's position at tap time, so the owner finds the row
 * in the current list.
 */
package app.audio.social

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemNearbyBinding
import app.profile.ProfileViewBinder
import com.bumptech.glide.Glide
import com.welvidor.ivp.core.api.model.SocialNearbyModel

/**
 * The nearby list's rows: avatar, nickname, online state, the voice introduction (with the seconds
 * played while it plays) and the greeting button, which turns into a mark once a greeting was sent.
 * Taps go to [listener].
 */
class NearbyAdapter : ListAdapter<SocialNearbyModel, NearbyAdapter.Holder>(DIFF) {

    interface Listener {
        fun onGreetingClick(position: Int, userId: Int)

        fun onAvatarClick(position: Int, userId: Int)

        fun onAudioClick(position: Int, url: String)
    }

    /**
     * With no listener set, taps are ignored.
     */
    var listener: Listener? = null

    class Holder(val binding: ItemNearbyBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemNearbyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = getItem(position)
        val item = model.item
        holder.binding.apply {
            Glide.with(avatar.context).load(item.avatar).into(avatar)
            nickname.text = item.nickName
            ProfileViewBinder.bindStatusLabelGreen(onlineStatus, item.active == 1, item.onlineStatus)
            // Only hasGreeting == 1 counts as greeted, and any other value keeps the button
            // enabled.
            greet.isEnabled = item.hasGreeting != 1
            greet.text = if (item.hasGreeting == 1) "已打招呼" else "打招呼"
            voice.isVisible = item.voiceUrl.isNotEmpty()
            // The duration is divided by 1000 for display, so 3000 shows 3".
            voice.text = if (model.playing) "${model.audioPlayingDuration / 1000}\"" else "▶"
            avatar.setOnClickListener {
                // bindingAdapterPosition is read when the row is tapped, so it follows moves made
                // after binding, and a row already removed reports NO_POSITION.
                listener?.onAvatarClick(holder.bindingAdapterPosition, item.userId)
            }
            greet.setOnClickListener {
                listener?.onGreetingClick(holder.bindingAdapterPosition, item.userId)
            }
            voice.setOnClickListener {
                listener?.onAudioClick(holder.bindingAdapterPosition, item.voiceUrl)
            }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<SocialNearbyModel>() {
            override fun areItemsTheSame(old: SocialNearbyModel, new: SocialNearbyModel) =
                old.item.userId == new.item.userId

            // A row rebinds on playback changes only if the model's equals compares playing and
            // audioPlayingDuration.
            override fun areContentsTheSame(old: SocialNearbyModel, new: SocialNearbyModel) =
                old == new
        }
    }
}
