/*
 * Runs a one-to-one chat screen with one peer. onCreate reads the peer and flags from the
 * arguments and registers on EventBus, and onViewCreated wires the toolbar, message list and input
 * bar, attaches every observer, and only then starts the loads. User actions (text, media, voice,
 * gifts, calls, menu) go to the view models. Their results come back through LiveData bound to the
 * view lifecycle and update the adapter and hint layouts. Incoming IM messages arrive as
 * main-thread EventBus events, are filtered to this peer and fed back through the view model, so
 * both sources reach the list by the same observer.
 */
package app.conversation

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.WMMediaType
import app.widget.LoadingDialog
import gift.SocialGiftViewModel
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import qm.CosUploader
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.blacklist.BlacklistManager
import app.blacklist.IMShieldEvent
import app.chat.CallModeStore
import app.chat.MatchViewModel
import app.chat.VideoCallViewModel
import app.chat.ui.FeeHintDialog
import app.chat.ui.ReportMenu
import app.chat.ui.showReportSuccess
import app.common.AppConfig
import app.common.ToastUtils
import app.crypto.RealPersonStatusManager
import app.dialog.DialogUtils
import app.gift.svga.SvgaGiftPlayer
import app.gift.svga.WxGiftDialogFragment
import app.hilt.pay.PayChannel
import app.hilt.pay.RechargeAmounts
import app.pay.BaseRechargeActivity
import app.remark.UpdateRemarkEvent
import app.social.FollowViewModel
import app.social.FollowViewModelFactory
import app.social.UserStore
import app.task.TaskPointRepository
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.event.DirectCallEvent
import com.welvidor.natives.ivp.common.bean.event.InviteCallEvent
import com.welvidor.natives.ivp.common.bean.event.NavWxGiftEvent
import com.welvidor.natives.ivp.common.bean.event.ReceiveMessageEvent
import com.welvidor.natives.ivp.common.bean.event.ShowGiftPanelEvent
import com.welvidor.natives.ivp.profile.remark.RemarkActivity
import com.welvidor.rongim.AudioViewModel
import com.welvidor.rongim.R
import com.welvidor.rongim.message.GiftExpansionStatus
import com.welvidor.rongim.message.LocalSystemMessage
import com.welvidor.rongim.message.giftStatusExpansion
import databinding.FragmentConversationBinding
import emoji.EmojiListener
import gift.SocialGiftDialog
import image.ImageLoader
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tortero.TorteRoDialogFragment
import tortero.TorteRoDialogFragment2

/**
 * Call order matters: onCreate must set targetUser before onCreateView, because binding the
 * relation view model builds it from that user's id.
 */
class ConversationFragment : ConversationFragmentBase() {

    /**
     * Read only when mediaViewModel is first touched, which is binding.setViewModel in
     * onCreateView, so injection has finished by then.
     */
    @Inject
    lateinit var conversationVMFactory: ConversationViewModel.ConversationViewModelFactory

    /** Built from the fragment's arguments, which seed the view model's SavedStateHandle. */
    val mediaViewModel: ConversationViewModel by viewModels {
        ConversationViewModel.provideFactory(conversationVMFactory, this, arguments, resources)
    }

    @Inject
    lateinit var giftVMFactory: SocialGiftViewModel.Factory

    /** The gift panel (gift.SocialGiftDialog) takes this one; it reads the same target user. */
    val giftViewModel: SocialGiftViewModel by viewModels {
        // Scoped to this fragment; its tipMessage and searchTextData are observed in
        // observeViewModels, so gift results from the panel come back here.
        SocialGiftViewModel.provideFactory(giftVMFactory, this, arguments)
    }


    @Inject
    lateinit var systemMessage: LocalSystemMessage

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    /**
     * Only its isEnabled flag is read here, handed to the message adapter when the list is built.
     */
    @Inject
    lateinit var authController: CallModeStore

    @Inject
    lateinit var taskPointDatasource: TaskPointRepository

    /**
     * Assigned in onCreateView; giftPlayer and every init step read it, so none of them may run
     * before the view exists.
     */
    lateinit var binding: FragmentConversationBinding

    /**
     * Assigned in initMessageList, which onViewCreated runs before observeViewModels, so every
     * observer finds it set.
     */
    private lateinit var adapter: MessageListAdapter

    /**
     * Starts from the arguments and is replaced whenever the view model publishes a user; most
     * actions return early while it is null.
     */
    var targetUser: IMUser? = null
    /**
     * Passed on to the gift panel so it knows where the chat was opened from.
     */
    var fromNearby = false

    /** An alias user's call goes straight out (sendDirectCall) instead of through the fee hint. */
    val directCallMode: Boolean get() = app.social.UserIdentityHelper.isCurrentAlias()

    /** The storage address a recorded voice is fetched from once uploaded. */
    var uploadBucket = ""
    /**
     * Set from each recording in uploadVoice before that clip's upload starts.
     */
    var audioDuration = 0
    /**
     * Handed to handleCall on every call that goes through the fee path; it starts at 0.
     */
    var coupleLevel = 0
    /**
     * The running countdown of the task entry; showTorteRo cancels it before starting another so
     * two countdowns never overlap.
     */
    private var torteRoTimer: Job? = null

    /**
     * Fragment-scoped and created on first access; the fee hint's confirm stops matching through
     * it.
     */
    val matchViewModel: MatchViewModel by lazy { ViewModelProvider(this)[MatchViewModel::class.java] }
    val audioViewModel: AudioViewModel by lazy { ViewModelProvider(this)[AudioViewModel::class.java] }
    val blacklistManager: BlacklistManager by lazy { ViewModelProvider(this)[BlacklistManager::class.java] }
    /**
     * Needs targetUser non-null when first read (onCreateView); without "target_user" in the
     * arguments the !! throws.
     */
    private val relationViewModel: FollowViewModel by lazy {
        ViewModelProvider(this, FollowViewModelFactory(targetUser!!.id.toInt()))[FollowViewModel::class.java]
    }
    /**
     * Lazy because it needs the activity and the bound gift view; first used from the message
     * observers, after the view exists.
     */
    private val giftPlayer by lazy { SvgaGiftPlayer(requireActivity(), true).apply { setGiftView(binding.svgaGiftView) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written by Factory.newInstance; a null bundle leaves the user null
        // and the flag false.
        targetUser = arguments?.getParcelable("target_user")
        fromNearby = arguments?.getBoolean("from_nearby") ?: false
        // Registered for the fragment's whole life, not the view's, and undone in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregistered before super so no event is delivered during teardown.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The keyboard-panel root takes its context as the activity, so the screen is inflated
        // with the activity's inflater rather than the fragment's wrapped one.
        binding = FragmentConversationBinding.inflate(requireActivity().layoutInflater, container, false)
        // Binding expressions then follow LiveData only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(mediaViewModel)
        // This first access builds relationViewModel from targetUser's id.
        binding.setRelationVM(relationViewModel)
        return binding.root
    }

    /**
     * Observers are attached before the four loads so their results land on a ready adapter and
     * layouts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initMessageList()
        initInput()
        observeViewModels()
        mediaViewModel.requestConversationConfig()
        mediaViewModel.loadRemark()
        mediaViewModel.loadTorteRo()
        blacklistManager.fetchBlacklist()
    }

    private fun initToolbar() {
        // With no peer the toolbar keeps its layout defaults and the more menu stays unwired.
        val user = targetUser ?: return
        binding.conversationToolbar.title = user.nickname
        binding.conversationToolbar.setNavigationOnClickListener { activity?.finish() }
        ImageLoader.loadImage(context, binding.peerAvatar, user.avatar)
        // The own avatar comes from the signed-in user in UserStore, not from the arguments.
        ImageLoader.loadImage(context, binding.mineAvatar, UserStore.getUser().avatarUrl)
        binding.ivConversationMore.setOnClickListener { showMoreMenu(user) }
        binding.civilizedLayout.civilizedClose.setOnClickListener {
            // The tip is hidden at once here instead of waiting for showCivilizedTip to emit
            // false.
            mediaViewModel.markCivilized()
            binding.hintLayout.isVisible = false
        }
    }

    private fun showMoreMenu(user: IMUser) {
        // Read when the menu opens; a LiveData with no value yet counts as not followed, and the
        // lambdas below keep this snapshot.
        val followed = relationViewModel.followStateLiveData.value == true
        ReportMenu.show(
            requireContext(),
            followed,
            blacklistManager.isBlacklisted(user.imUserId),
            // As on the profile: a followed peer is unfollowed (block), another one followed.
            { if (followed) relationViewModel.block() else relationViewModel.follow() },
            { RemarkActivity.start(requireContext(), user.imUserId, user.nickname) },
            { app.blacklist.ShieldDialogs.showFirstDialog(requireContext(), blacklistManager.isBlacklisted(user.imUserId), ImCallAction(this)) },
            { showReportReasons() },
        )
    }

    /** The report reasons; the chosen one (1 to 5) goes to the view model. */
    private fun showReportReasons() {
        // which is the zero-based row, so the first reason goes out as report(1).
        AlertDialog.Builder(requireContext())
            .setItems(R.array.chat_report_reasons) { _, which -> mediaViewModel.report(which + 1) }
            .show()
    }

    private fun initMessageList() {
        // An absent peer gives the adapter an empty id rather than null.
        adapter = MessageListAdapter(targetUser?.imUserId.orEmpty(), authController.isEnabled)
        adapter.setListener(object : EmptyMessageActionListener() {
            // The adapter's error action resends the given text as a new text message; the code is
            // ignored.
            override fun onError(code: Int, message: String) = mediaViewModel.sendTextMessage(message)

            override fun onRedPacketResult(code: Int, usn: String, isReceived: Boolean) =
                mediaViewModel.sendGiftByUsn(code, usn, isReceived)

            override fun onLinkClick(url: String) = openVideoPlayer(url)

            override fun onCancel() = mediaViewModel.toggleCardProfileSource()
        })
        binding.recyclerMessageList.adapter = adapter
        binding.recyclerMessageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy < 0 means an upward scroll and canScrollVertically(-1) false means the top is
                // reached; each such scroll event asks for another history page.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) mediaViewModel.loadMoreHistory()
            }
        })
        // A long press on one's own message offers to recall it.
        binding.recyclerMessageList.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Set on every attach because rows are recycled; the position is read at press
                // time, so it matches the current data. A row with no adapter position gives -1,
                // which offerRecall rejects.
                view.setOnLongClickListener { offerRecall(binding.recyclerMessageList.getChildAdapterPosition(view)) }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    /**
     * Returns true, consuming the long press, only when the recall dialog is shown; rows out of
     * range, without an IM message, or sent by someone else return false.
     */
    private fun offerRecall(position: Int): Boolean {
        val item = adapter.data.getOrNull(position) ?: return false
        val message = item.rongMessage ?: return false
        if (app.social.UserIdentityHelper.isNotSelf(item.senderId)) return false
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf(getString(R.string.chat_recall))) { _, _ ->
                mediaViewModel.recallMessage(message)
                // The row is removed locally as soon as the recall is requested, without waiting
                // for its outcome.
                adapter.remove(position)
            }
            .show()
        return true
    }

    /**
     * Goes to the last index, where the newest message sits.
     */
    private fun scrollToLatest() = binding.recyclerMessageList.scrollToPosition(adapter.itemCount - 1)

    private fun initInput() {
        binding.imInput.onSend = { mediaViewModel.sendTextMessage(it) }
        binding.imInput.onPicture = { pickMedia() }
        binding.imInput.onGift = { showGiftPanel() }
        binding.imInput.onCall = { video -> startCall(video) }
        binding.imInput.onVoiceRecorded = { path, duration -> uploadVoice(path, duration) }
        // Links the panel, the emoji trigger and the edit box so the emoji panel and soft keyboard
        // take turns instead of stacking.
        KPSwitchConflictUtil.attach(binding.imKbPanel, binding.imInput.emotionView, binding.imInput.binding.imInputEdit)
        binding.imEmotionView.setEmotionListener(object : EmojiListener {
            override fun onSend(emotionName: CharSequence?) = mediaViewModel.sendTextMessage(emotionName.toString())

            // Insert only puts the emoji into the edit box; onSend above sends it straight away as
            // a text.
            override fun onInsert(emotionName: CharSequence?) = binding.imInput.setEmojiText(emotionName)
        })
    }

    /** Shows the progress on the input bar, then uploads the clip and sends it as a voice message. */
    private fun uploadVoice(path: String, duration: Int) {
        audioDuration = duration
        ShowBindingProgress(this)()
        // The upload waits for a storage credential; nothing uploads until this callback runs.
        viewModel.fetchCachedCredential { credential ->
            uploadBucket = credential.baseUrl.orEmpty()
            val uploader = CosUploader(requireContext(), UserStore.getUid()).apply { bindCredential(credential) }
            val callback = AudioUploadCallback(uploader, this)
            // Success and error are posted to the main looper so AudioUploadCallback runs on the
            // main thread whatever thread the uploader uses; progress goes through directly.
            val main = Handler(Looper.getMainLooper())
            uploader.upload(path, credential.bucketName.orEmpty(), WMMediaType.AUDIO, object : CosUploader.Callback {
                override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
                    main.post { callback.onSuccess(accessUrl, bucketName, cosPath) }
                }

                override fun onProgress(progress: Int) = callback.onProgress(progress)

                override fun onError() {
                    main.post { callback.onError() }
                }
            })
        }
    }

    /** The call buttons and the call links of messages: the fee hint first, unless the level lifts it. */
    private fun startCall(video: Boolean) {
        val user = targetUser ?: return
        // An alias skips the coupleLevel check; everyone else goes through handleCall, whose title
        // and alert outputs open the fee hint.
        if (directCallMode) {
            audioViewModel.sendDirectCall(user.imUserId, video)
        } else {
            audioViewModel.handleCall(user.imUserId, coupleLevel, video)
        }
    }

    /** The fee hint names the host's own video price (v1/user/chatPrice), as her profile does. */
    private fun showFeeHint(video: Boolean) {
        val user = targetUser ?: return
        // Runs in the view's scope, so a fetch still pending when the view is destroyed is
        // cancelled and no dialog appears.
        viewLifecycleOwner.lifecycleScope.launch {
            val prices = ViewModelProvider(this@ConversationFragment)[VideoCallViewModel::class.java].fetchCallPrice(user.id.toInt())
            // Any non-Success result or missing data shows the fallback price of 5000.
            FeeHintDialog.newInstance(video, (prices as? HttpResult.Success)?.data?.videoChatPrice ?: 5000).apply {
                setListener(object : FeeHintDialog.Listener {
                    // Video confirms stop matching and invite a video call; the user is read from
                    // targetUser at confirm time, not the one captured when the hint opened.
                    override fun onConfirm() = if (video) {
                        matchViewModel.stopMatching()
                        audioViewModel.inviteCall(targetUser!!.imUserId, true)
                    } else {
                        MatchViewModelRefresh(this@ConversationFragment)()
                    }
                })
            }.show(childFragmentManager, null)
        }
    }

    /**
     * Also reached from ShowGiftPanelEvent and NavWxGiftEvent.
     */
    fun showGiftPanel() {
        val user = targetUser ?: return
        SocialGiftDialog.newInstance(user, fromNearby).show(childFragmentManager, null)
    }

    /** The pick of the pay-way chooser, paid through the screen's recharge as RechargeDialog.startPay pays. */
    fun payWithType(channel: PayChannel) {
        // A missing or non-positive pay_amount falls back to 100: a configured 0 pays 100, a
        // configured 300 pays 300.
        val amount = AppConfig.config().getInt("pay_amount").takeIf { it > 0 } ?: 100
        (activity as? BaseRechargeActivity)?.rechargeViewModel
            ?.requestPay(channel.code, amount, RechargeAmounts.DEFAULT_TYPE, roomId = targetUser?.imUserId)
    }

    private fun observeViewModels() {
        // Observers follow the view's lifecycle, so each new view registers them afresh and a
        // destroyed one stops receiving.
        val owner = viewLifecycleOwner
        mediaViewModel.messageList.observe(owner) { list ->
            // A page comes newest first; the list shows the oldest on top.
            val first = adapter.data.isEmpty()
            // Example: the list shows m6..m9 and a page [m5, m4, m3] arrives; reversed it becomes
            // m3, m4, m5 and goes in above m6.
            adapter.insertMessages(0, convertMessages(list).asReversed())
            // Only the first page jumps to the bottom; history pages keep the reading position.
            if (first) scrollToLatest()
        }
        mediaViewModel.message.observe(owner) { message ->
            val model = convertMessage(message, adapter.data.lastOrNull()?.sentTime ?: 0) ?: return@observe
            adapter.appendMessage(model)
            scrollToLatest()
            // Read receipts and gift effects are for the peer's messages only; the safety check
            // runs for every message.
            if (app.social.UserIdentityHelper.isNotSelf(message.senderUserId)) {
                mediaViewModel.sendReadReceipt(message.sentTime)
                // A gift that arrives plays its effect.
                if (model is MessageUiModel.GiftModel) giftPlayer.queueGift(model.giftId.toString())
            }
            mediaViewModel.checkSafetyRisk(model)
        }
        mediaViewModel.mediaState.observe(owner) { updateMessageState(adapter, it) }
        mediaViewModel.userCard.observe(owner) { adapter.setUserCard(it) }
        mediaViewModel.displayName.observe(owner) { binding.conversationToolbar.title = it }
        // Later calls, gifts and remarks use this newer user.
        mediaViewModel.targetUser.observe(owner) { user ->
            targetUser = user
            ImageLoader.loadImage(context, binding.peerAvatar, user.avatar)
        }
        mediaViewModel.showCivilizedTip.observe(owner) { binding.hintLayout.isVisible = it }
        mediaViewModel.freeChat.observe(owner) { free ->
            binding.messageCostHintLayout.root.isVisible = !free
        }
        mediaViewModel.earningTip.observe(owner) { tip ->
            binding.earningHintLayout.earningHint.text = tip
            // An empty tip hides the earning bar instead of showing a blank one.
            binding.earningHintLayout.root.isVisible = tip.isNotEmpty()
        }
        mediaViewModel.fastMessages.observe(owner) { messages ->
            binding.fastMessageList.adapter = QuickMessageAdapter(messages).apply {
                setOnItemClickListener { _, position ->
                    mediaViewModel.sendTextAndSaveUser(messages[position])
                    binding.fastMessageList.isVisible = false
                }
            }
        }
        // These three flags act only on true, so a false emission clears nothing.
        mediaViewModel.userBlocked.observe(owner) { if (it) ReportMenu.showBlockedDialog(requireContext()) }
        mediaViewModel.showRecharge.observe(owner) { if (it) PayWayDialog.create().show(childFragmentManager, null) }
        mediaViewModel.reportSuccess.observe(owner) { if (it) showReportSuccess(requireContext()) }
        mediaViewModel.playGiftEvent.observe(owner) { giftId ->
            if (giftId > 0) giftPlayer.queueGift(giftId.toString())
        }
        // Success and timeout go through the same path and differ only in the stored status.
        mediaViewModel.updateReceiveGiftSuccessMessageEvent.observe(owner) { markGiftReceived(it, GiftExpansionStatus.RECEIVE_SUCCESS) }
        mediaViewModel.updateReceiveGiftTimeoutMessageEvent.observe(owner) { markGiftReceived(it, GiftExpansionStatus.RECEIVE_FAIL) }
        mediaViewModel.torteRo.observe(owner) { showTorteRo(it) }
        mediaViewModel.obtainTorteRoSuccessEvent.observe(owner) { event ->
            if (event.getContentIfNotHandled() == true) mediaViewModel.loadTorteRo()
        }
        giftViewModel.tipMessage.observe(owner) { mediaViewModel.sendGiftMessageRequest(it) }
        // The returned text is shown in a dialog with the peer's nickname.
        giftViewModel.searchTextData.observe(owner) { weiXin ->
            WxGiftDialogFragment.newInstance(targetUser?.nickname.orEmpty(), weiXin).show(childFragmentManager, null)
        }
        // title opens the voice fee hint and alert the video one; any emission counts, whatever
        // its value.
        audioViewModel.title.observe(owner) { showFeeHint(false) }
        audioViewModel.alert.observe(owner) { showFeeHint(true) }
        audioViewModel.authRequired.observe(owner) { DialogUtils.showBalanceInsufficientDialog(requireContext()) }
    }

    /**
     * The row's message keeps the gift's status and earning in its expansion, which the list reads;
     * the IM update tells the sender's side too.
     */
    private fun markGiftReceived(gift: MessageUiModel.GiftModel, status: GiftExpansionStatus) {
        // The row is found by giftUsn among gift rows; no match or no IM message means nothing
        // changes.
        val row = adapter.data.firstOrNull { it is MessageUiModel.GiftModel && it.giftUsn == gift.giftUsn } ?: return
        val message = row.rongMessage ?: return
        val expansion = giftStatusExpansion(status, gift.earning)
        // The expansion is written through the IM client by the message's uId; the local copy
        // changes only after it succeeds.
        RongIMClient.getInstance().updateMessageExpansion(expansion, message.uId, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                message.expansion = expansion
                // The index is looked up again at callback time because the list may have changed
                // during the request.
                adapter.notifyItemChanged(adapter.data.indexOf(row))
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                // On failure the row keeps its old status.
                ToastUtils.show(R.string.imi_toast_common_server_error)
            }
        })
    }

    /** The limited-time task's entry beside the chat, with its countdown. */
    private fun showTorteRo(task: com.welvidor.ivp.core.api.model.TorteRoBean?) {
        torteRoTimer?.cancel()
        // The entry shows only with a task and when the view model allows it; otherwise it is
        // hidden and no countdown starts.
        val shown = task != null && mediaViewModel.isTaskVisible()
        binding.torteRoLayout.isVisible = shown
        if (task == null || !shown) return
        val receivable = mediaViewModel.isTaskReceivable(task)
        binding.torteRoAwardAvailableTag.isVisible = receivable
        binding.torteRoLayout.setOnClickListener { showTorteRoDialog(task, receivable) }
        torteRoTimer = viewLifecycleOwner.lifecycleScope.launch {
            // Counts down inclusively, one step a second: an expireTime of 3 passes 3, 2, 1, 0 to
            // callTimerCoroutine, four calls over about four seconds, then stops.
            for (left in task.expireTime downTo 0) {
                callTimerCoroutine(left.toLong(), this@ConversationFragment)
                delay(1000L)
            }
        }
    }

    /**
     * The task's dialog with its awards: a recharge task (type 1) offers the recharge, the others
     * lead to the task; a receivable task's award is claimed from it.
     */
    private fun showTorteRoDialog(task: com.welvidor.ivp.core.api.model.TorteRoBean, receivable: Boolean) {
        if (task.type == 1) {
            TorteRoDialogFragment.newInstance(receivable, task.awardList)
                .also { it.onObtainAward = TorteRoDispatch(this, task, true) }.show(childFragmentManager, null)
        } else {
            TorteRoDialogFragment2.newInstance(receivable, task.awardList, task.title, task.type).also {
                it.onTypeClick = TorteRoIndexDispatch(this, task, true)
                it.onFinishAction = ChildFragmentShower(it)
            }.show(childFragmentManager, null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(event: ReceiveMessageEvent) {
        val message = event.message
        // Group messages and other peers' messages are ignored; with no target user the ids cannot
        // match, so nothing is added.
        if (message.conversationType == Conversation.ConversationType.PRIVATE && message.targetId == targetUser?.imUserId) {
            mediaViewModel.addMessage(message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowGiftPanel(event: ShowGiftPanelEvent) = showGiftPanel()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavWxGift(event: NavWxGiftEvent) = showGiftPanel()

    /**
     * Goes through startCall, so the alias and fee rules apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDirectCall(event: DirectCallEvent) = startCall(event.video)

    /**
     * Sends straight to the event's target, whatever the mode or current peer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInviteCall(event: InviteCallEvent) = audioViewModel.sendDirectCall(event.targetId, event.video)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShield(event: IMShieldEvent) {
        if (event.shield) mediaViewModel.sendShieldSystemMessage() else mediaViewModel.sendUnshieldedSystemMessage()
    }

    /** The remark just saved names the peer at once; an emptied one gives back the nickname. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemarkUpdated(event: UpdateRemarkEvent) {
        val user = targetUser ?: return
        // Remarks for other peers are ignored.
        if (event.targetId == user.imUserId) binding.conversationToolbar.title = event.remark.ifEmpty { user.nickname }
    }

    /**
     * Uploads the picked medium; the first progress report shows it in the chat as loading, the
     * end of the upload sends it or marks it failed.
     */
    override fun sendMessage(
        loadingDialog: LoadingDialog?,
        path: String,
        bucketName: String,
        type: WMMediaType,
        prefix: MessagePrefix,
        duration: Int,
        fee: Int
    ) {
        // A fresh flag per upload, so each upload gets its own first-progress send; the path goes
        // in as content and fee as type. Without a loading dialog nothing uploads.
        loadingDialog?.upload(path, bucketName, type, UploadCallback(Ref.BooleanRef(), this, path, prefix, fee, duration))
    }

    /**
     * Links one media upload to its chat row: the first progress report adds the row, success
     * sends the final message with the access URL, and failure marks it; each step runs in the
     * fragment's lifecycleScope.
     */
    private class UploadCallback(
        private val progress: Ref.BooleanRef,
        private val fragment: ConversationFragment,
        private val content: String,
        private val prefix: MessagePrefix,
        private val type: Int,
        private val duration: Int
    ) : CosUploader.Callback {
        override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
            fragment.lifecycleScope.launch {
                sendAudioCoroutine(fragment, accessUrl, duration, type, content)
            }
        }

        override fun onProgress(percent: Int) {
            // Only the first progress report sends the message
            if (!progress.element) {
                // Set before the launch, so a second report arriving before the coroutine starts
                // still sees it.
                progress.element = true
                fragment.lifecycleScope.launch {
                    fragment.mediaViewModel.sendPrefixedMessage(content, prefix)
                }
            }
        }

        override fun onError() {
            fragment.lifecycleScope.launch {
                uploadFailedCoroutine(fragment, content, type)
            }
        }
    }

    // Creates view models by delegating to the given creator
    private class ViewModelFactory(
        private val creator: () -> ViewModel
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return creator() as T
        }
    }

    /**
     * Builds the fragment with its arguments under the keys ConversationViewModel reads from its
     * SavedStateHandle.
     */
    object Factory {
        /**
         * Both flags default to false; onCreate reads "target_user" and "from_nearby" under the
         * same keys, so a renamed key must change there too.
         */
        fun newInstance(
            targetUser: IMUser,
            conversationType: Int,
            isFromNearby: Boolean = false,
            isGreeting: Boolean = false,
            fromNotification: Boolean = false,
        ): ConversationFragment = ConversationFragment().apply {
            arguments = bundleOf(
                "target_user" to targetUser,
                "conversation_type" to conversationType,
                "from_nearby" to isFromNearby,
                "greeting" to isGreeting,
                "from_notification" to fromNotification,
            )
        }
    }
}
