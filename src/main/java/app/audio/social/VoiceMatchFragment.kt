package app.audio.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.common.Logger
import app.chatroom.hilt.ChatRoomViewModel2
import app.crypto.RealCertTrigger
import app.crypto.RealPersonStatusManager
import app.databinding.FragmentStateListBinding
import app.permission.requestCallRequiredPermission as requestAudioPermission
import app.permission.requestVideoCallRequiredPermission as requestVideoPermissions
import com.tbruyelle.rxpermissions3.RxPermissions
import app.ralsania.SocialPageType
import app.ralsania.StateListFragment
import app.task.TaskTabs.showTaskDialog
import com.welvidor.natives.ivp.audio.matching.UserMatchingActivity
import com.umeng.analytics.MobclickAgent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import xiyuan.yiqizhumeng.com.R

@AndroidEntryPoint
class VoiceMatchFragment : HiltLibFragmentG() {
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentStateListBinding
    /**
     * Created in onViewCreated, so the banner click handlers must not run before the view exists.
     */
    private lateinit var rxPermissions: RxPermissions

    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomViewModel2

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_state_list,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rxPermissions = RxPermissions(this)
        // The banner view receives this fragment's lifecycle events.
        lifecycle.addObserver(binding.hostBannerView)
        // The permission request and launch run only when checkAndShowDialog returns false; a true
        // result ends the click here.
        binding.hostBannerView.onVideoMatchClicked = {
            // Video matching requires a completed real-person certification
            if (!realCertStatusManager.checkAndShowDialog(
                    requireContext(),
                    childFragmentManager,
                    RealCertTrigger.LAUNCH_VIDEO_MATCH
                )
            ) {
                requestVideoPermissions(rxPermissions, {
                    Logger.i("start UserMatchingActivity")
                    UserMatchingActivity.start(requireContext(), isVideo = true)
                })
            }
        }

        // Unlike video, audio matching skips the certification check and records an analytics
        // event before asking for permissions.
        binding.hostBannerView.onAudioMatchClicked = {
            MobclickAgent.onEvent(binding.hostBannerView.context, "voice_match_entry_clicked")
            requestAudioPermission({
                UserMatchingActivity.start(requireContext(), isVideo = false)
            })
        }
        binding.hostBannerView.onNavTask = {
            showTaskDialog(childFragmentManager)
        }
        // After recreation the fragment manager restores the child itself, so adding it only when
        // the container is empty avoids a duplicate state list.
        if (childFragmentManager.findFragmentById(R.id.state_fragment_container) == null) showStateFragment()
        observeMatchCount()
    }

    /**
     * Each call adds a new instance to the same container, so callers rely on the emptiness check
     * in onViewCreated.
     */
    fun showStateFragment() {
        val fragment = StateListFragment.newInstance(SocialPageType.NORMAL)
        childFragmentManager
            .beginTransaction()
            .add(R.id.state_fragment_container, fragment)
            .commit()
    }

    fun observeMatchCount() {
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed and the binding is
        // not touched afterwards; each emitted string replaces the banner's count text.
        chatRoomInMemoryDatasource.unreadCountText.observe(viewLifecycleOwner) { countStr ->
            binding.hostBannerView.setCountText(countStr)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): VoiceMatchFragment = VoiceMatchFragment()
    }
}
