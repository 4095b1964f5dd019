/*
 * Runs a matching screen: once the view exists it starts a ripple, staggered avatar fades and, if
 * the preference allows, looping music, and each onStart asks MatchViewModel to start a match of
 * the type read from the arguments. Results come back two ways: LiveData from the two view models
 * (free first minute, insufficient balance, error message) and EventBus call notifications that
 * finish the activity or show a timeout dialog. stopMatching and releaseMusic are the shared
 * teardown used by the error paths and onDestroyView. A timeout that arrives while AudioRingState
 * reports ringing is held in a flag until the next onStart.
 */
package app.audiocall.ui

import com.androidisland.vita.VitaOwner
import com.androidisland.vita.vita
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import com.welvidor.natives.ivp.common.MatchPriceViewModel
import com.welvidor.rongim.message.SignalMessageConverter
import com.welvidor.rongim.message.event.CallNotificationEvent

import dagger.hilt.android.AndroidEntryPoint

import app.audiocall.AnswerSucceededEvent
import app.chat.AudioRingState
import app.chat.MatchViewModel
import app.common.Logger
import app.dialog.CustomAlertDialog
import app.dialog.DialogUtils
import app.social.UserIdentityHelper
import app.social.UserStore

import java.util.Random

import javax.inject.Inject

import databinding.FragmentMatchBinding

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import image.ImageLoader

import xiyuan.yiqizhumeng.com.R

/**
 * Video/audio match screen. Shows pulsing avatars and plays the match music
 * while a match is requested; match results arrive as EventBus events.
 */
@AndroidEntryPoint
class MatchFragment : BaseHiltFragment() {

    private var _binding: FragmentMatchBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every use must fall inside the
     * view's lifetime.
     */
    private val binding get() = _binding!!

    private val matchPriceViewModel: MatchPriceViewModel by viewModels()
    private lateinit var matchViewModel: MatchViewModel

    private var countDownTimer: CountDownTimer? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set when a match timeout arrives during ringing and cleared in onStart, which then shows the
     * dialog instead of starting a new match.
     */
    private var timeoutDialogPending = false
    private var cancelled = false

    @Inject
    lateinit var sp: SharedPreferences

    private var inviteId: String = ""
    private var isVideoMatch = true

    private val handler = Handler(Looper.getMainLooper())
    private val avatarAnimators = mutableListOf<ObjectAnimator>()
    // Selects the diamond-earnings texts and the stop call on destroy.
    private val useDiamonds = UserIdentityHelper.isAuthenticated()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inviteId = arguments?.getString("invite_id") ?: ""
        // With no arguments the screen defaults to a video match.
        isVideoMatch = arguments?.getBoolean(MATCH_TYPE_KEY, true) ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMatchBinding.inflate(inflater, container, false)
        // Registration here and unregistration in onDestroyView limit event delivery to the period
        // when the binding exists.
        EventBus.getDefault().register(this)
        // Obtain MatchViewModel from the Vita provider matching the owner kind.
        val vitaBuilder = this.vita.with(VitaOwner.Multiple(this))
        matchViewModel = when (val owner = vitaBuilder.owner) {
            is VitaOwner.Single -> owner.vita.createSingleProvider(owner.lifecycleOwner, null)[MatchViewModel::class.java]
            is VitaOwner.Multiple -> owner.vita.createMultipleProvider(MatchViewModel::class.java, owner.lifecycleOwner, null)[MatchViewModel::class.java]
            is VitaOwner.Global -> owner.vita.createGlobalProvider(null)[MatchViewModel::class.java]
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        // stopMatching reads binding.rippleView, so it has to run before _binding is cleared.
        stopMatching()
        releaseMusic()
        // Only authenticated users get the view model's stop call here.
        if (useDiamonds) matchViewModel.stopMatching()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        Logger.i("match on pause")
        pauseMusic()
    }

    override fun onResume() {
        super.onResume()
        Logger.i("match on resume")
        resumeMusic()
    }

    override fun onStart() {
        super.onStart()
        Logger.i("match on start")
        // onStart runs on the first start and on every return from the background, so a match is
        // started again each time unless a deferred timeout is waiting, in which case the user
        // chooses between retry and exit.
        if (timeoutDialogPending) {
            timeoutDialogPending = false
            showTimeoutDialog()
        } else {
            startMatching()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModels()
        startAvatarAnimations()
        startMusicIfEnabled()
        // The free-minute lookup runs only for unauthenticated video matching; its observer fills
        // priceText, which setupViews leaves empty in exactly that case.
        if (!useDiamonds && isVideoMatch) {
            matchPriceViewModel.loadMatchFree()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        ImageLoader.loadAvatar(context, binding.mineAvatar, UserStore.getUser().avatarUrl)
        // Cancel releases music and calls applyMatch before finishing; animations and the handler
        // are cleaned up later in onDestroyView.
        binding.cancelButton.setOnClickListener {
            cancelled = true
            cancelMatch()
            activity?.finish()
        }
        // The text is picked by match type and authentication, e.g. an authenticated audio match
        // shows the 2160 earnings line.
        binding.priceText.text = when {
            isVideoMatch && useDiamonds -> "视频速配通话收益3600钻石/分钟"
            isVideoMatch -> ""
            useDiamonds -> "音频匹配通话收益2160钻石/分钟"
            else -> "音频匹配通话3000钻石/分钟"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModels() {
        matchPriceViewModel.matchFree.observe(viewLifecycleOwner) { free ->
            if (free) {
                binding.freeText.isVisible = true
                binding.freeText.text = "前1分钟免费，1分钟后5000金豆/分钟"
                binding.priceText.text = "首分钟限时免费"
            } else {
                binding.freeText.visibility = View.INVISIBLE
                binding.priceText.text = "视频速配通话5000金豆/分钟"
            }
        }

        matchViewModel.insufficient.observe(viewLifecycleOwner) {
            Logger.i("match insufficient")
            // The observer also receives false, which is ignored; only true stops the screen and
            // shows the balance dialog.
            if (!it) return@observe
            stopMatching()
            releaseMusic()
            DialogUtils.showBalanceInsufficientDialog(requireActivity(), "取消")
            matchViewModel.onInsufficientComplete()
        }
        matchViewModel.message.observe(viewLifecycleOwner) {
            // A null value means nothing to report, so a cleared message passes without a dialog.
            if (it != null) {
                stopMatching()
                releaseMusic()
                showErrorDialog(it)
                matchViewModel.clearMessage()
            }
        }
    }

    private fun showErrorDialog(message: String) {
        // An empty message falls back to the default photo-requirement text.
        val msg = message.ifEmpty {
            "你的资料不满足至少3张照片，不能进入匹配"
        }
        // The dialog can't be cancelled, so the OK button, which finishes the activity, is the
        // only way out.
        CustomAlertDialog.Builder(requireContext())
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(R.string.imi_common_button_ok) { dialog, _ ->
                dialog.dismiss()
                activity?.finish()
            }
            .create()
            .show()
    }

    private fun showTimeoutDialog() {
        val msg = if (isVideoMatch) {
            "你发起的视频速配超时，你可以换个时间再试试！"
        } else {
            "你发起的音频匹配超时，你可以换个时间再试试！"
        }
        // The timeout path doesn't stop animations or music, so retry only has to call
        // startMatching again.
        CustomAlertDialog.Builder(requireContext())
            .setTitle("提示")
            .setMessage(msg)
            .setNegativeButton("重新发起") { dialog, _ ->
                startMatching()
                dialog?.dismiss()
            }
            .setPositiveButton("退出") { _, _ ->
                activity?.finish()
            }
            .create()
            .show()
    }

    private fun createMusicPlayer() {
        mediaPlayer = MediaPlayer.create(context, com.faceunity.nama.R.raw.matching).also {
            it.setOnPreparedListener { mp -> mp.start() }
            // Restarting on completion makes the track loop; start on a released or broken player
            // throws IllegalStateException, which is ignored.
            it.setOnCompletionListener { mp ->
                try {
                    mp.start()
                } catch (e: Exception) {
                }
            }
            // The field is cleared only when it still holds this player, so a newer player isn't
            // dropped; returning false makes MediaPlayer also call the completion listener, whose
            // start on the released player is the throw that the catch absorbs.
            it.setOnErrorListener { mp, _, _ ->
                mp.release()
                if (mediaPlayer === mp) mediaPlayer = null
                false
            }
            // MediaPlayer.create returns an already prepared player, so start it directly.
            it.start()
        }
    }

    private fun startAvatarAnimations() {
        binding.rippleView.start()
        avatarAlphaAnim(binding.avatar01)
        avatarAlphaAnim(binding.avatar02)
        avatarAlphaAnim(binding.avatar03)
        avatarAlphaAnim(binding.avatar04)
        avatarAlphaAnim(binding.avatar05)
        avatarAlphaAnim(binding.avatar06)
    }

    private fun avatarAlphaAnim(view: View) {
        // Each avatar waits 4000 to 5999 ms, e.g. 4000 + 1234 = 5234 ms, so the six fades start
        // out of step.
        handler.postDelayed({
            // Alpha runs 0, 1, 0.5, 0 over 3500 ms and then reverses forever; the view is made
            // visible only once its animation starts.
            val anim = ObjectAnimator.ofFloat(
                view, View.ALPHA, 0f, 1f, 0.5f, 0f,
            )
            // Kept so stopMatching can cancel running animators, while removing handler callbacks
            // stops the ones not started yet.
            avatarAnimators.add(anim)
            anim.duration = 3500
            anim.repeatMode = ValueAnimator.REVERSE
            anim.repeatCount = ValueAnimator.INFINITE
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.isVisible = true
                }
            })
            anim.start()
        }, 4000 + Random().nextInt(2000).toLong())
    }

    private fun startMusicIfEnabled() {
        if (isMusicEnabled()) createMusicPlayer()
    }

    /**
     * Public, and also called from onPause; a player that isn't playing is left alone.
     */
    fun pauseMusic() {
        mediaPlayer?.let {
            if (it.isPlaying) it.pause()
        }
    }

    private fun resumeMusic() {
        // Resume respects the preference, so with music turned off onResume does nothing.
        if (!isMusicEnabled()) return
        mediaPlayer?.let {
            if (!it.isPlaying) it.start()
        }
    }

    /**
     * Creates a player when none exists, e.g. after releaseMusic or an error, without checking the
     * preference.
     */
    fun playOrResumeMusic() {
        if (mediaPlayer == null) createMusicPlayer() else resumeMusic()
    }

    private fun isMusicEnabled(): Boolean {
        // Music is on when the key has never been written.
        return sp.getBoolean("match_music", true)
    }

    private fun releaseMusic() {
        Logger.i("stopMusic")
        // A no-op without a player; nulling the field lets playOrResumeMusic create a fresh one
        // later.
        mediaPlayer?.let {
            it.stop()
            it.release()
            mediaPlayer = null
        }
    }

    private fun startMatching() {
        matchViewModel.startMatch(isVideoMatch)
    }

    private fun cancelMatch() {
        releaseMusic()
        matchViewModel.applyMatch(isVideoMatch)
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    private fun stopMatching() {
        cancelCountDown()
        binding.rippleView.stop()
        // Clears every pending callback on this handler, including avatar fades still waiting for
        // their delay.
        handler.removeCallbacksAndMessages(null)
        // Music is not touched here, so callers pair this with releaseMusic.
        avatarAnimators.forEach { it.cancel() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefuseDirectCall(event: AnswerSucceededEvent) {
        // Any AnswerSucceededEvent finishes the activity, whatever it contains.
        activity?.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallInfo(event: CallNotificationEvent) {
        val callInfo = event.audioCallInfo
        Logger.i("call info: $callInfo")
        // Match success and both invite types close the screen; other action types do nothing but
        // still reach the sticky removal.
        when (callInfo.actionType) {
            SignalMessageConverter.AudioType.MATCH_SUCCESS.value,
            SignalMessageConverter.AudioType.INVITE_CALL.value,
            SignalMessageConverter.AudioType.VIDEO_INVITE_CALL.value,
            -> activity?.finish()
            SignalMessageConverter.AudioType.MATCH_TIMEOUT.value -> {
                matchViewModel.resetState()
                // resetState runs in both branches; only the dialog is postponed while ringing.
                if (AudioRingState.isRinging) {
                    timeoutDialogPending = true
                } else {
                    showTimeoutDialog()
                }
            }
        }
        // If the event was posted as sticky, removing it stops later sticky subscribers from
        // receiving it again.
        EventBus.getDefault().removeStickyEvent(event)
    }

    companion object {
        const val MATCH_TYPE_KEY = "match_type"

        /**
         * Builds the arguments that onAttach reads back, using the same two keys.
         */
        fun newInstance(inviteId: String, video: Boolean): MatchFragment {
            return MatchFragment().apply {
                arguments = bundleOf(
                    "invite_id" to inviteId,
                    MATCH_TYPE_KEY to video,
                )
            }
        }
    }
}
