/*
 * Shows a full-screen, untitled match prompt for one AudioCallInfo, with a looping ringtone, an
 * accept button, a close button and a 10-second auto-dismiss. newInstance stores the info in the
 * arguments, and onAttach reads it back. onViewCreated then starts the ringtone, creates the
 * permission helper, binds the peer's details and wires the events, in that order. Accepting
 * requests permissions before routing to the match screen. All exits go through
 * dismissAllowingStateLoss, and onDestroyView releases the player, the pending timer and the
 * permission subscription.
 */
package app.audiocall.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import balance.BaseDialogFragment
import com.welvidor.ivp.core.data.AudioCallInfo
import databinding.DialogMatchBinding
import io.reactivex.rxjava3.disposables.Disposable
import image.ImageLoader
import app.common.AgeUtils
import app.common.ToastUtils
import app.common.TouchAreaExpander

class CallMatchDialog : BaseDialogFragment() {

    companion object {
        const val ARG_CALL_INFO = "call_info"

        /**
         * Passing the info through arguments rather than a field lets it survive fragment
         * recreation.
         */
        fun newInstance(info: AudioCallInfo): CallMatchDialog {
            val dialog = CallMatchDialog()
            val args = Bundle()
            args.putParcelable(ARG_CALL_INFO, info)
            dialog.arguments = args
            return dialog
        }
    }

    private var binding: DialogMatchBinding? = null
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var callInfo: AudioCallInfo

    private lateinit var rxPermissions: com.tbruyelle.rxpermissions3.RxPermissions

    private var ringPlayer: MediaPlayer? = null
    private var permissionSubscription: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val arguments = arguments
        // Throws IllegalArgumentException if the dialog was created without newInstance or without
        // a parcelled info.
        callInfo = requireNotNull(arguments?.getParcelable<AudioCallInfo>(ARG_CALL_INFO))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, xiyuan.yiqizhumeng.com.R.style.NoBackgroundDimDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMatchBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The binding is cleared, and the delayed auto-dismiss and pending permission result are
     * dropped, so none of them outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        stopRingtone()
        handler.removeCallbacksAndMessages(null)
        permissionSubscription?.dispose()
    }

    override fun onStart() {
        super.onStart()
        // Only taps outside the dialog are blocked from cancelling it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareRingtone()
        // Created before initEvent so the accept click always finds it initialised.
        rxPermissions = com.tbruyelle.rxpermissions3.RxPermissions(this)
        bindCallInfo()
        initEvent()
    }

    private fun initEvent() {
        binding!!.accept.setOnClickListener { v: View -> this.onMatchClick(v) }

        TouchAreaExpander.expandTouchDelegate(binding!!.close, 30)
        binding!!.close.setOnClickListener { v: View -> this.onCloseClick(v) }

        // 10000 ms, so an unanswered prompt closes itself after 10 seconds.
        handler.postDelayed({ this.onAutoDismiss() }, 10000)
    }

    fun prepareRingtone() {
        // MediaPlayer.create returns null on failure, so the let block is skipped and no ringtone
        // plays.
        ringPlayer = MediaPlayer.create(context, com.faceunity.nama.R.raw.call_ring)
        ringPlayer?.let { player ->
            player.setOnPreparedListener { mp: MediaPlayer -> this.onRingtonePrepared(mp) }
            // Restarting on completion makes the ringtone loop until stopRingtone.
            player.setOnCompletionListener { mp: MediaPlayer -> this.onRingtoneCompleted(mp) }
            player.setOnErrorListener { mp: MediaPlayer, what: Int, extra: Int ->
                this.onRingtoneError(mp, what, extra)
            }
            // MediaPlayer.create returns an already prepared player, so start it directly.
            onRingtonePrepared(player)
        }
    }

    /**
     * Safe to call repeatedly, because the field is nulled after release.
     */
    fun stopRingtone() {
        ringPlayer?.let {
            it.stop()
            it.release()
        }
        ringPlayer = null
    }

    @SuppressLint("SetTextI18n")
    fun bindCallInfo() {
        // Throws NullPointerException if the call info has no peer.
        val peer = callInfo.peer!!
        val context = requireContext()
        binding!!.let {
            ImageLoader.loadImage(context, it.avatar, peer.avatar)
            it.wxGiftIcon.visibility = if (peer.weiXinUser == 1) View.VISIBLE else View.GONE
            // For example, age 25 gives "25岁 ", and an age that AgeUtils reports as unknown gives
            // an empty prefix.
            val ageString = if (AgeUtils.isUnknownAge(peer.age)) "" else peer.age.toString() + "岁 "
            it.description.text = "${ageString}现居 ${peer.area}\n 与你匹配"
        }
    }

    private fun onMatchClick(v: View) {
        // The dialog closes whether or not permission is granted; only the granted path routes to
        // the match activity.
        requestPermissions(rxPermissions, {
            ARouter.getInstance()
                .build("/app/activity/match")
                .navigation()
            dismissAllowingStateLoss()
        }, onDenied = {
            dismissAllowingStateLoss()
        })
    }

    private fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }

    private fun onAutoDismiss() {
        dismissAllowingStateLoss()
    }

    fun requestPermissions(
        rxPermissions: com.tbruyelle.rxpermissions3.RxPermissions,
        onGranted: () -> Unit,
        message: String = "缺少必要权限",
        onDenied: (() -> Unit)? = null
    ) {
        // RxPermissions emits a single true only when all three permissions are granted.
        permissionSubscription = rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { granted: Boolean ->
            if (granted) {
                onGranted()
            } else {
                ToastUtils.showToast(message)
                onDenied?.invoke()
            }
        }
    }

    private fun onRingtonePrepared(mp: MediaPlayer) {
        mp.start()
    }

    private fun onRingtoneCompleted(mp: MediaPlayer) {
        try {
            // Errors are swallowed because after an error the player is already released, and
            // start on it would throw.
            mp.start()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returning false makes MediaPlayer also call the completion listener, which then meets a
     * released player.
     */
    private fun onRingtoneError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        mp.release()
        // Clears the field only when it holds this same player, so stopRingtone will not release
        // it a second time.
        if (ringPlayer === mp) {
            ringPlayer = null
        }
        return false
    }
}
