/*
 * Shows a social page made of a banner, a message wall and a nested NearbyFragment, and reacts to
 * identity, message and task-point changes. It is built with create(showBanner), and onAttach
 * copies that flag back out of the arguments. onViewCreated creates the permission helper, draws
 * the banner for the current identity and takes the message-wall view model from the parent
 * fragment. It then adds the child fragment and observes LiveData from the activity, the wall and
 * the task repository. Wall messages also arrive over EventBus, which stays registered from
 * onCreate to onDestroy, so they can come when no view exists.
 */
package app.audio.social

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.chatroom.hilt.ChatRoomViewModel2
import app.common.Logger
import app.crypto.RealCertTrigger
import app.crypto.RealPersonStatusManager
import app.databinding.SocialFragmentBinding
import app.home.LoginStateHolder
import app.permission.requestVideoCallRequiredPermission as checkPermissionsThen
import app.permission.requestCallRequiredPermission as requestPermissionsThen
import app.social.UserIdentityHelper
import app.task.TaskPointRepository
import app.task.TaskTabs.showTaskDialog
import com.welvidor.ivp.core.api.model.MessageWallModel
import com.welvidor.natives.ivp.audio.matching.UserMatchingActivity
import com.welvidor.natives.ivp.mainpage.MainViewModel
import com.welvidor.rongim.msgwall.MessageWallViewModel
import com.welvidor.rongim.msgwall.ReceiveWallMsgEvent
import com.umeng.analytics.MobclickAgent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.tbruyelle.rxpermissions3.RxPermissions
import xiyuan.yiqizhumeng.com.R

@AndroidEntryPoint
class SocialBannerFragment : HiltLibFragmentD() {

    private var viewCreated: Boolean = false
    /**
     * Read from the arguments in onAttach, with false when the arguments or the key are missing;
     * updateBanner wires banner clicks only when this is true.
     */
    private var showBanner: Boolean = false

    /**
     * Assigned in onViewCreated, so requestMatchPermissions must not run before the view exists.
     */
    private lateinit var rxPermissions: RxPermissions
    /**
     * Taken from the parent in onViewCreated; this needs the parent to be a
     * SocialContainerFragment and must happen before observeViewModels.
     */
    private lateinit var messageWallViewModel: MessageWallViewModel

    /**
     * Scoped to the activity, so the instance is shared with the activity's other fragments; lazy
     * because requireActivity fails before attach.
     */
    private val mainViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }

    /**
     * Non-null only between onCreateView and onDestroyView; vb throws outside that window.
     */
    private var binding: SocialFragmentBinding? = null
    private val vb get() = binding!!

    @Inject
    lateinit var sp: SharedPreferences
    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager //实名认证状态管理器
    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomViewModel2
    @Inject
    lateinit var authController: LoginStateHolder
    @Inject
    lateinit var taskPointDatasource: TaskPointRepository

    /**
     * All three observers use viewLifecycleOwner, so they stop at onDestroyView and are added
     * again when the view is recreated.
     */
    private fun observeViewModels() {
        mainViewModel.teenagerMode.observe(viewLifecycleOwner) { handleIdentityChanged(it) }
        messageWallViewModel.latestMessage.observe(
            viewLifecycleOwner
        ) { onLatestMessage(it) }
        taskPointDatasource.hasUnreceived.observe(viewLifecycleOwner) { onTaskPointChanged(it) }
    }

    /**
     * requestPermissionsThen is the import alias of requestCallRequiredPermission; the audio
     * matching screen opens only from its callback.
     */
    private fun startVoiceMatch() {
        MobclickAgent.onEvent(context, "voice_match_entry_clicked")
        requestPermissionsThen({
            UserMatchingActivity.start(requireContext(), isVideo = false)
        })
    }

    /**
     * Permissions are requested only when checkAndShowDialog returns false.
     */
    private fun startVideoMatch() {
        if (!realCertStatusManager.checkAndShowDialog(
                requireContext(),
                childFragmentManager,
                RealCertTrigger.LAUNCH_VIDEO_MATCH
            )
        ) {
            requestMatchPermissions()
        }
    }

    /**
     * An alias identity hides the banner and returns at once. Otherwise, for example with
     * showBanner true and a logged-out state, the user banner's video-match click goes to
     * requestMatchPermissions. After that, the unread-count text is observed into the banner.
     */
    private fun updateBanner(isAlias: Boolean) {
        vb.bannerView.isVisible = !isAlias
        if (isAlias) {
            return
        }

        val isLoggedOut = authController.isLoggedOut()
        Logger.i("$isAlias, $isLoggedOut")
        if (showBanner && isLoggedOut) {
            vb.bannerView.setIdentity(isAlias)
            if (isAlias) {
                vb.bannerView.hostBannerView?.let {
                    lifecycle.addObserver(it)
                    it.onVideoMatchClicked = { startVideoMatch() }
                    it.onAudioMatchClicked = { startVoiceMatch() }
                    it.onNavTask = {
                        showTaskDialog(childFragmentManager)
                    }
                }
            } else {
                vb.bannerView.userBannerView?.let {
                    it.onVideoMatchClicked = { requestMatchPermissions() }
                    it.onNavTask = {
                        showTaskDialog(childFragmentManager)
                    }
                }
            }
        }
        chatRoomInMemoryDatasource.unreadCountText.observe(viewLifecycleOwner) {
            onCountChanged(it)
        }
    }

    /**
     * Alias identity gets the light grey F8F8F8 background; any other identity gets white.
     */
    private fun updateBackground(isAlias: Boolean) {
        vb.root.setBackgroundColor(if (isAlias) Color.parseColor("#F8F8F8") else Color.WHITE)
    }

    /**
     * Reading the flag here makes it available before onViewCreated calls updateBanner.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        showBanner = arguments?.getBoolean(BANNER_ARG_KEY) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime rather than the view's, which is why
        // onReceiveWallMessage checks binding.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_social_new, container, false
        )
        return vb.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before binding is cleared, because vb throws once binding is null.
        vb.bannerView.refreshBanners()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        rxPermissions = RxPermissions(this)
        // Draws the banner from UserIdentityHelper straight away; the teenagerMode observer then
        // calls updateBanner again through handleIdentityChanged.
        updateBanner(UserIdentityHelper.isCurrentAlias())
        messageWallViewModel = (parentFragment as SocialContainerFragment).messageWallViewModel
        // The wall view observes the fragment's lifecycle, not the view lifecycle.
        lifecycle.addObserver(vb.messageWallView)
        addMatchFragmentIfAbsent()
        observeViewModels()
        Logger.i("refresh social list on view created")
    }

    companion object {
        const val BANNER_ARG_KEY = "social_banner"

        @JvmStatic
        fun create(showBanner: Boolean = false): SocialBannerFragment {
            return SocialBannerFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(BANNER_ARG_KEY, showBanner)
                }
            }
        }
    }

    private fun onLatestMessage(model: MessageWallModel) {
        vb.messageWallView.setMessage(model, false)
    }

    private fun onTaskPointChanged(hasUnreceived: Boolean?) {
        vb.bannerView.updatePoint(hasUnreceived)
    }

    private fun onCountChanged(countStr: String) {
        vb.bannerView.updateCount(countStr)
    }

    /**
     * 更新身份
     */
    private fun handleIdentityChanged(isAlias: Boolean) {
        Logger.i("update identity, is alias: $isAlias")
        updateBackground(isAlias)
        updateBanner(isAlias)
    }

    private fun addMatchFragmentIfAbsent() {
        // The tag lookup stops a second NearbyFragment being added when the view is recreated
        // while the child fragment manager still holds the first one.
        val existFragment =
                childFragmentManager.findFragmentByTag(NearbyFragment::class.java.canonicalName)
        if (existFragment != null) {
            return
        }
        // The container id comes from the com.faceunity.nama R class.
        childFragmentManager.beginTransaction()
                .add(
                        com.faceunity.nama.R.id.fragment_container,
                        NearbyFragment.newInstance(),
                        NearbyFragment::class.java.canonicalName
                )
                .commit()
    }

    /**
     * 请求权限判断是否有权限
     */
    private fun requestMatchPermissions() {
        // checkPermissionsThen is the import alias of requestVideoCallRequiredPermission; video
        // matching starts only from its callback.
        checkPermissionsThen(rxPermissions, {
            UserMatchingActivity.start(requireContext(), isVideo = true)
        })
    }

    /**
     * MAIN delivery keeps view access on the UI thread; the safe calls skip the event when there
     * is no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWallMessage(event: ReceiveWallMsgEvent) {
        binding?.messageWallView?.onReceiveMessage(event.model)
    }
}
