/*
 * Shows a waiting screen for an audio or video match, built from the call info passed in the
 * fragment arguments. After the view is created it requests the needed permissions. Granting them
 * starts the ring service and cancelling closes the activity. The answer button stops ringing, may
 * pass a real-person check, and then asks `MatchViewModel` for a match. Call notifications from
 * EventBus close the screen. The global `AudioRingState.isRinging` flag is shared by start and
 * stop so the ring service is started or stopped at most once per state change.
 */
package audiocall

import com.androidisland.vita.VitaOwner
import com.androidisland.vita.vita
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.AudioRingState
import app.chat.MatchViewModel
import app.common.ToastUtils
import app.crypto.RealCertTrigger
import app.crypto.RealPersonStatusManager
import app.databinding.FragmentAudioMatchBinding
import app.permission.requestCallRequiredPermission
import app.permission.requestVideoCallRequiredPermission
import app.social.UserIdentityHelper
import com.welvidor.ivp.core.AudioRingService
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.rongim.message.SignalMessageConverter
import com.welvidor.rongim.message.event.CallNotificationEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class AudioMatchFragment : AudioCallBaseFragment() {

    private lateinit var binding: FragmentAudioMatchBinding
    private lateinit var matchViewModel: MatchViewModel
    private lateinit var callInfo: AudioCallInfo

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager
    /**
     * Read once when the fragment is constructed. It only selects which loading text `showLoading`
     * shows.
     */
    private var inviteCall = UserIdentityHelper.isCurrentAlias()

    companion object {
        // Attach the fragment through this factory, because `onAttach` requires the "CALL_INFO"
        // argument.
        fun newInstance(
            callInfo: AudioCallInfo,
        ): AudioMatchFragment {
            val fragment = AudioMatchFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("CALL_INFO", callInfo)
            }
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with IllegalArgumentException if the fragment was created without the
        // argument.
        callInfo = arguments?.getParcelable("CALL_INFO")
            ?: throw IllegalArgumentException("call info null!")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in `onDestroy`, so call events can arrive while the
        // fragment exists even without a view. The handler then touches `binding`, which
        // `onCreateView` initialises.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAudioMatchBinding.inflate(inflater)
        val vitaOwner = this.vita.with(VitaOwner.Multiple(this))
        // The `when` picks the provider kind that matches the owner Vita reports, so
        // MatchViewModel is shared within that scope rather than tied to this fragment alone.
        matchViewModel = when (val owner = vitaOwner.owner) {
            is VitaOwner.Single -> {
                owner.vita.createSingleProvider(owner.lifecycleOwner, null).get(MatchViewModel::class.java)
            }
            is VitaOwner.Multiple -> {
                owner.vita
                    .createMultipleProvider(MatchViewModel::class.java, owner.lifecycleOwner, null)
                    .get(MatchViewModel::class.java)
            }
            is VitaOwner.Global -> {
                owner.vita.createGlobalProvider(null).get(MatchViewModel::class.java)
            }
        }
        return binding.root
    }


    /**
     * The view setup runs before the permission request so the loading state is visible while the
     * dialog is open.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initImmersionBar()
        initCallView()
        initEvent()
        if (callInfo.video) {
            requestVideoCallRequiredPermission(com.tbruyelle.rxpermissions3.RxPermissions(this),
                pass = { onRingRequested() },
                userCancel = {
                    onExitRequested()
                }
            )
        } else {
            requestCallRequiredPermission(
                pass = {
                    onRingRequested()
                },
                userCancel = {
                    onExitRequested()
                }
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Ringing stops whenever the fragment leaves the foreground.
        stopRingService()
    }

    private fun onExitRequested() {
        exitFragment()
    }

    private fun onRingRequested() {
        startRingService()
    }

    // 初始化沉浸式
    fun initImmersionBar() {
        //设置共同沉浸式样式
        com.gyf.immersionbar.ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    // 初始化通话界面
    fun initCallView() {
        binding.titleText.text = if (callInfo.video)
            "视频匹配"
        else "音频匹配"
        (binding.loadingLayout.loadingContent.layoutParams as ConstraintLayout.LayoutParams)
            .run {
                // A bias of 0.5 centres the loading content vertically. The params are reassigned
                // so the change takes effect in layout.
                verticalBias = 0.5f
                binding.loadingLayout.loadingContent.layoutParams = this
            }
        showLoading()
    }

    private fun initEvent() {
        binding.cancelButton.setOnClickListener {
            onCancelClick(it)
        }
        binding.answerButton.setOnClickListener {
            onMatchClick(it)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showLoading() {
        val typeStr = if (callInfo.video) "视频" else "语音"
        binding.loadingLayout.loadingMask.visibility = View.VISIBLE
        binding.loadingLayout.loadingContent.visibility = View.VISIBLE
        // Example: for a video call with `inviteCall` true the text reads "视频通话正在呼叫中…". Otherwise
        // it is the shorter "视频通话呼叫中…" form.
        binding.loadingLayout.loadingText.text = if (inviteCall) {
            "${typeStr}通话正在呼叫中…"
        } else {
            "${typeStr}通话呼叫中…"
        }
    }

    fun hideLoading() {
        binding.loadingLayout.loadingMask.visibility = View.GONE
        binding.loadingLayout.loadingContent.visibility = View.GONE
    }

    private fun onMatchClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Ringing stops before the certification check, so it stays off even when the check blocks
        // the match.
        stopRingService()
        val gateResult = realCertStatusManager.checkAndShowDialog(
            requireContext(), childFragmentManager, RealCertTrigger.ANSWER_VIDEO_MATCH
        )
        // A true result from the check aborts only a video match. For audio calls the result is
        // ignored and the match request always proceeds.
        if (callInfo.video && gateResult) {
            return
        }
        // Success and failure both close the hosting activity.
        matchViewModel.requestMatchWithCallbacks(
            videoMatch = callInfo.video,
            onSuccess = {
                activity?.finish()
            },
            onFailure = {
                activity?.finish()
            }
        )
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        exitFragment()
    }


    /**
     * Delivered on the main thread, so the view and toast calls below can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCallInfo(callEvent: CallNotificationEvent) {
        val audioCallInfo = callEvent.audioCallInfo
        // Action types other than these three leave the screen as it is.
        when (audioCallInfo.actionType) {
            SignalMessageConverter.AudioType.CANCEL_INVITE_CALL.value -> {
                stopRingService()
                ToastUtils.showToast("对方已取消")
                hideLoading()
                activity?.finish()
            }

            // Unlike the cancel and receive branches, this one does not stop the ring service
            // itself. `onStop` stops it when the activity finishes.
            SignalMessageConverter.AudioType.REFUSE_INVITE_CALL.value -> {
                ToastUtils.showToast("对方拒绝了你的通话请求")
                hideLoading()
                activity?.finish()
            }

            SignalMessageConverter.AudioType.RECEIVE_CALL.value -> {
                stopRingService()
                hideLoading()
                activity?.finish()
            }
        }
        // Removing the event ensures a sticky copy is not redelivered to a later subscriber. It
        // runs for every action type, including unhandled ones.
        EventBus.getDefault().removeStickyEvent(callEvent)
    }

    fun startRingService() {
        // The flag check keeps a repeated grant or call from starting the service twice. The flag
        // is set before `startService`, even if `activity` is null.
        if (!AudioRingState.isRinging) {
            AudioRingState.isRinging = true
            activity?.startService(Intent(context, AudioRingService::class.java))
        }
    }

    fun stopRingService() {
        // Safe to call repeatedly: when nothing is ringing it does nothing.
        if (AudioRingState.isRinging) {
            AudioRingState.isRinging = false
            activity?.stopService(Intent(context, AudioRingService::class.java))
        }
    }

    /**
     * Shared by the cancel button and a denied permission request. It stops ringing, clears the
     * loading views and finishes the activity.
     */
    fun exitFragment() {
        stopRingService()
        hideLoading()
        activity?.finish()
    }
}
