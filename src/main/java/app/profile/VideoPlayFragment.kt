/*
 * Plays one video URL on loop in ExoPlayer, either as a gallery page or inside VideoPlayActivity.
 * newInstance stores the url and index as arguments, and onAttach reads them, throwing when there
 * is no url. onCreateView inflates the layout and starts a loading spinner. onResume builds the
 * player and onPause releases it, saving the position, window and playWhenReady so the next
 * onResume continues from the same place. The player listener stops the spinner on READY and
 * closes the host activity on source errors.
 */
package app.profile

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.common.Logger
import app.common.ProgressDrawableFactory
import app.common.ToastUtils
import app.databinding.VideoPlayBinding
import app.base.BaseFragment
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.welvidor.natives.ivp.common.bean.event.VideoPlayEvent
import com.welvidor.natives.ivp.sdk.R
import com.welvidor.natives.ivp.video.VideoPlayActivity

class VideoPlayFragment : BaseFragment() {

    private lateinit var binding: VideoPlayBinding
    private lateinit var playerView: PlayerView
    /**
     * This is null before the first onResume and again after each onPause.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * These three fields carry playback state across release and re-creation; the initial values
     * start playing at the beginning.
     */
    private var playWhenReady = true
    private var windowIndex = 0
    private var playbackPosition = 0L
    private var videoUrl: String? = null
    private var index = 0
    private var loadingDrawable: CircularProgressDrawable? = null
    private val playerListener = object : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            Logger.e("error: ${error.type}")
            // Only source errors (for example an unreachable or undecodable URL) close the host
            // activity; other error types are only logged.
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                ToastUtils.showToast("视频出错")
                activity?.finish()
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            val stateString: String = when (playbackState) {
                Player.STATE_IDLE -> "ExoPlayer.STATE_IDLE      -"
                Player.STATE_BUFFERING -> "ExoPlayer.STATE_BUFFERING -"
                Player.STATE_READY -> {
                    hideLoading()
                    "ExoPlayer.STATE_READY     -"
                }

                Player.STATE_ENDED -> "ExoPlayer.STATE_ENDED     -"
                else -> "UNKNOWN_STATE             -"
            }
            Logger.i("changed state to $stateString playWhenReady $playWhenReady")
        }
    }

    private fun onSurfaceClick(
        playerView: PlayerView,
        fragment: VideoPlayFragment,
        view: View
    ) {
        Logger.i("player: ${playerView.player}, ready: ${playerView.player?.playbackState}")
        playerView.player?.apply {
            // Inside apply, playWhenReady resolves to the player's property, not the fragment
            // field. A tap pauses and shows the controls, and the next tap resumes and hides them.
            if (playWhenReady) {
                playWhenReady = false
                fragment.playerView.showController()
            } else {
                playWhenReady = true
                fragment.playerView.hideController()
            }
        }
    }

    private fun createMediaSource(uri: Uri): com.google.android.exoplayer2.source.MediaSource {
        // "exoplayer" is the user agent string sent with network requests.
        val dataSourceFactory = DefaultDataSourceFactory(requireContext(), "exoplayer")
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    private fun initializePlayer() {
        // An existing player is reused, but the view, click handler and media source are set up
        // again on every call.
        if (player == null) {
            val trackSelector = DefaultTrackSelector(requireContext())
            // The track selector caps video at SD resolution, which limits decoding and bandwidth.
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd())

            player = SimpleExoPlayer.Builder(requireContext()).setTrackSelector(trackSelector).build()
        }

        playerView.setPlayer(player)
        playerView.hideController()

        // With auto-show off, the controller appears only through the surface tap handler.
        playerView.setControllerAutoShow(false)

        playerView.videoSurfaceView?.setOnClickListener {
            onSurfaceClick(playerView, this, it)
        }

        // onAttach has already thrown if videoUrl was null, so the parse here gets a non-null
        // string.
        val uri = Uri.parse(videoUrl)
        val mediaSource = createMediaSource(uri)
        player!!.apply {
            setPlayWhenReady(this@VideoPlayFragment.playWhenReady)
            // Seeking before prepare restores the position saved by releasePlayer; on first start
            // it is window 0 at 0 ms.
            seekTo(windowIndex, playbackPosition)
            addListener(playerListener)
            // The looping source repeats the clip indefinitely, so playback is not expected to
            // reach ENDED.
            prepare(LoopingMediaSource(mediaSource))
        }
    }

    private fun releasePlayer() {
        player?.apply {
            // The state is read before release, because a released player can no longer report it.
            playbackPosition = currentPosition
            windowIndex = currentWindowIndex
            // The fragment field is qualified because the player's own playWhenReady shadows it
            // inside apply.
            this@VideoPlayFragment.playWhenReady = getPlayWhenReady()
            // Removing the listener stops the old player from calling hideLoading or finishing the
            // activity after release.
            removeListener(playerListener)
            stop()
            release()
        }
        player = null
    }

    private fun showLoading() {
        val loadingDrawable =
            ProgressDrawableFactory.createWithColor(requireContext(), Color.WHITE)
        binding.loadingView.setImageDrawable(loadingDrawable)
        loadingDrawable.start()
        // The drawable is kept in a field so the listener's hideLoading can stop the same
        // animation later.
        this.loadingDrawable = loadingDrawable
    }

    private fun hideLoading() {
        loadingDrawable?.stop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        videoUrl = arguments?.getString(VIDEO_URL_KEY)
        // A missing index gives 0.
        index = arguments?.getInt(INDEX_KEY) ?: 0
        if (videoUrl == null) {
            throw IllegalArgumentException("must parse video url as argument")
        }
        Logger.i("video url: $videoUrl")
        // A VideoPlayEvent(true) is posted on the default EventBus every time the fragment
        // attaches.
        org.greenrobot.eventbus.EventBus.getDefault().post(VideoPlayEvent(true))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast assumes fragment_video_play generates VideoPlayBinding; any other binding class
        // throws ClassCastException here.
        val binding = androidx.databinding.DataBindingUtil.inflate<androidx.databinding.ViewDataBinding>(
            inflater, R.layout.fragment_video_play, container, false
        ) as VideoPlayBinding
        this.binding = binding
        playerView = binding.videoView

        // if hosted by VideoPlayActivity
        (activity as? VideoPlayActivity)?.let { activity ->
            binding.toolbar.apply {
                visibility = View.VISIBLE
                setNavigationOnClickListener {
                    onBackClick(activity, it)
                }
            }
        }

        showLoading()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Releasing on every pause frees the decoder and network. Together with the pager's
        // resume-only-current mode, swiping away from a video stops it.
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        // The null check prevents a second player from being built if onResume runs without a
        // matching onPause.
        if (player == null) {
            initializePlayer()
        }
    }

    private fun onBackClick(activity: VideoPlayActivity, view: View) {
        activity.finish()
    }

    companion object {
        const val VIDEO_URL_KEY = "video_url"
        const val INDEX_KEY = "index"

        /**
         * The index defaults to 0 when the caller gives none.
         */
        fun newInstance(url: String, index: Int = 0): VideoPlayFragment {
            return VideoPlayFragment().apply {
                arguments = Bundle().apply {
                    putString(VIDEO_URL_KEY, url)
                    putInt(INDEX_KEY, index)
                }
            }
        }
    }
}
