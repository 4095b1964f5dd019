/*
 * Binds video cards in a RecyclerView grid. Each card shows a muted, looping ExoPlayer preview, a
 * thumbnail image, a price and a nickname. convert builds a new player on every bind and stores it
 * in playerMap under its position, first releasing any player already stored there. pauseAll and
 * playAll switch every stored player and set the shared paused flag. PlaybackStateListener reads
 * that flag to decide whether a player that becomes ready should start playing. It shows the
 * thumbnail while the player buffers and hides it once the player is ready.
 */
package app.video

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.common.Logger
import app.common.ScreenUtils
import app.common.noFastClick
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.welvidor.ivp.core.api.model.ChooseVideoBean
import xiyuan.yiqizhumeng.com.R

class ChooseVideoAdapter(list: MutableList<ChooseVideoBean> = ArrayList()) :
    BaseRecyclerAdapter<ChooseVideoBean>(list) {

    private var itemClickListener: ((Int) -> Unit)? = null
    /**
     * Maps each adapter position to its player and holds at most one entry per position.
     */
    private val playerMap = mutableMapOf<Int, SimpleExoPlayer>()
    /**
     * PlaybackStateListener reads this when a player becomes ready; after pauseAll sets it to
     * true, newly ready players stay stopped.
     */
    private var paused = false

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_choose_video_call
    }

    override fun onItemViewCreated(itemView: View, parent: ViewGroup) {
        // Fits two rows into the parent's measured height after three spacings. For example, with
        // a parent height of 1000px and dp2px returning 6px for 3dp, the height is (1000 - 18) / 2
        // = 491px.
        val itemHeight =
            (parent.measuredHeight - ScreenUtils.dp2px(
                itemView.context,
                Dimensions.itemSpacing
            ) * 3f) / 2
        itemView.layoutParams = itemView.layoutParams.apply {
            height = itemHeight.toInt()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, position: Int, item: ChooseVideoBean) {
        Logger.i("$position, ${item.url}")
        val playerView = holder.getView(R.id.player_view) as PlayerView
        val thumbnail = holder.getImageView(R.id.thumbnail)
        val callPrice = holder.getTextView(R.id.call_price)
        val nickname = holder.getTextView(R.id.nickname)
        val videoCall = holder.getView(R.id.video_call)
        Glide.with(thumbnail.context.applicationContext)
            .load(item.imgUrl)
            .thumbnail(0.1f)
            .into(thumbnail)
        val dataSourceFactory = DefaultHttpDataSourceFactory("videoapp")
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
            Uri.parse(item.url)
        )
        val player = SimpleExoPlayer.Builder(playerView.context).build()

        // Starts stopped. The listener turns playback on once the player reaches STATE_READY,
        // unless paused is set.
        player.playWhenReady = false
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.volume = 0f
        player.prepare(mediaSource)
        player.addListener(PlaybackStateListener(thumbnail, player))
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        playerView.setKeepContentOnPlayerReset(true)
        playerView.setUseController(false) // 不需要控制器
        playerView.setPlayer(player)
        // Releases the player previously bound to this position before replacing it, so a rebind
        // does not leave the old player holding resources.
        if (playerMap.containsKey(position)) {
            playerMap.remove(position)?.release()
        }
        playerMap[position] = player

        callPrice.text = "${item.price}金豆/分钟"
        nickname.text = item.nickname
        videoCall.setOnClickListener {
            it.noFastClick {
                // Passes the item's userId, not its position, to the click listener.
                itemClickListener?.invoke(item.userId)
            }
        }
    }

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Only stops playback; the players stay prepared and remain in playerMap.
     */
    fun pauseAll() {
        paused = true
        playerMap.forEach { entry ->
            entry.value.playWhenReady = false
        }
    }

    /**
     * Releases every player but leaves each one in playerMap and does not change paused.
     */
    fun releaseAll() {
        playerMap.forEach { entry ->
            entry.value.release()
        }
    }

    fun playAll() {
        paused = false
        playerMap.forEach { entry ->
            entry.value.playWhenReady = true
        }
    }

    inner class PlaybackStateListener(
        private val thumbnail: ImageView,
        private val player: SimpleExoPlayer
    ) : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // While the player buffers, the thumbnail covers the video.
            if (playbackState === Player.STATE_BUFFERING) {
                thumbnail.visibility = View.VISIBLE
            }

            // Once the player is ready, the thumbnail hides and playback starts, unless the
            // adapter is paused.
            if (playbackState == Player.STATE_READY) {
                thumbnail.visibility = View.GONE
                if (!paused) {
                    player.playWhenReady = true
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            Logger.e("Oops! Error occurred while playing media.")
        }
    }

}
