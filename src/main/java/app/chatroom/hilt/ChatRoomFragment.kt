/*
 * Runs a chat-room screen. It inflates the layout, wires the input bar, emoji panel and keyboard
 * switching, and binds a message list whose newest item sits at adapter position 0. Data comes
 * from LiveData on the fragment-scoped viewModel2, from the injected chatRoomInMemoryDatasource,
 * and from EventBus events, which are subscribed between onCreate and onDestroy. Most observers
 * update the adapter and then call scrollToLatestMessage. A recorded voice note goes through
 * onVoiceRecorded, requestCredential, onCredentialLoaded and uploadAudio before the final send,
 * while the flags keyboardOpen, emotionPanelShown and inputPanelShown carry panel state between
 * the keyboard and panel callbacks.
 */
package app.chatroom.hilt

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.Logger
import app.common.ToastUtils
import app.conversation.EmptyMessageActionListener
import app.conversation.MessageUiModel
import app.conversation.MessageUiModel.ImageModel
import app.conversation.MessageUiModel.RedPacketModel
import app.conversation.MessageUiModel.VideoModel
import app.conversation.convertMessage
import app.crypto.RealCertTrigger
import app.crypto.RealPersonStatusManager
import app.widget.di.RalsaNiaFragment
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.ivp.core.data.MyInfo
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.core.data.WMMediaType
import com.welvidor.natives.ivp.common.activity.ImageDisplayActivity
import com.welvidor.natives.ivp.common.bean.event.ReceiveMessageEvent
import com.welvidor.rongim.R
import com.welvidor.rongim.chatroom.ChatRoomActivity
import com.welvidor.rongim.chatroom.ChatRoomSideEntriesManager
import com.welvidor.rongim.chatroom.ChatRoomViewModel
import com.welvidor.rongim.message.MediaState
import com.welvidor.rongim.message.parse.ExtraUserInfo
import com.welvidor.rongim.redpacket.RedPacketInfo
import com.welvidor.rongim.redpacket.grab.GrabRedPacketResultActivity
import com.welvidor.rongim.redpacket.rank.RedPacketRankActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.ChatRoomBinding
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import javax.inject.Inject
import app.emotion.MessageParser
import kotlinx.coroutines.launch
import emoji.EmojiListener as EmotionInputListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import app.widget.LoadingDialog
import app.im.util.openLink
import qm.CosUploader
import qs.RedPacketDialog
import redpacket.GrabSuccessEvent

@AndroidEntryPoint
class ChatRoomFragment : BaseChatFragment() {
    /**
     * Assigned in onCreateView. Every view callback here reads it, so none of them may run before
     * the view exists.
     */
    private lateinit var binding: ChatRoomBinding
    private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Holds the last visibility value reported by KeyboardVisibilityEvent.
     */
    private var keyboardOpen = false
    /**
     * True while the emoji panel is switched in. If the keyboard closes while it is true,
     * hidePanel is skipped, so inputPanelShown stays true.
     */
    private var emotionPanelShown = false
    /**
     * While true, the keyboard and panel callbacks skip scrolling to the latest message. showPanel
     * sets it and hidePanel clears it.
     */
    private var inputPanelShown = false
    /**
     * Private and only read in scrollToLatestMessage, so it keeps its starting value of 0 and
     * every call to that method scrolls.
     */
    private var scrollOffset = 0

    /**
     * A separate store from viewModel2. It holds the history list, the latest message, red packet
     * updates, the count hint, the send count and the tip flag.
     */
    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomViewModel2

    /**
     * Newest message at index 0: new items go in with insertMessage(0, …) and are shown with
     * scrollToPosition(0).
     */
    @Inject
    lateinit var adapter: MessageAdapter

    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource
    /**
     * Created on first need by ensureSideEntries, then reused.
     */
    private var sideEntriesManager: ChatRoomSideEntriesManager? = null
    /**
     * Registering here and unregistering in onDestroy keeps the subscribers active for the
     * fragment's whole life, including while its view is torn down.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with the activity's inflater and no parent, so the root's layout params are not
        // resolved against container.
        binding = ChatRoomBinding.inflate(LayoutInflater.from(requireActivity()))
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // globalLayoutListener is assigned in initInput; this pairs with KeyboardUtil.attach
        // there.
        KeyboardUtil.detach(activity as AppCompatActivity, globalLayoutListener)
    }

    /**
     * Only chat-room conversation messages are forwarded and have their sticky copy removed, so
     * that copy is not delivered again to sticky subscribers that register later. Other
     * conversation types are ignored here.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(event: ReceiveMessageEvent) {
        if (event.message.conversationType == Conversation.ConversationType.CHATROOM) {
            viewModel2.sendToRong(event.message)
            EventBus.getDefault().removeStickyEvent(event)
        }

    }

    /**
     * Runs on every resume, not only the first start.
     */
    override fun onResume() {
        super.onResume()
        chatRoomInMemoryDatasource.fetchAvailableMessageCount()
    }

    /**
     * observeViewModels runs last so the adapter and input are wired before LiveData hands its
     * stored values to the new observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initInput()
        initMessageList()
        initEvent()
        observeViewModels()
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it stops with the view and is registered
     * afresh when the view is recreated. Some handler names differ from their sources: sendCount
     * feeds onRoomIdChanged, redPacketTipVisible feeds onAtMessageChanged, and viewModel2.messages
     * feeds onMemberListChanged.
     */
    private fun observeViewModels() {
        viewModel2.message.observe(viewLifecycleOwner, ::onChatMessage)
        viewModel2.credential.observe(viewLifecycleOwner, ::onCredentialLoaded)
        viewModel2.mediaState.observe(viewLifecycleOwner, ::onMediaStateChanged)
        viewModel2.input.observe(viewLifecycleOwner, ::showMemberLimitedDialog)
        viewModel2.forbidden.observe(viewLifecycleOwner, ::showLimitedDialog)

        userInMemoryDatasource.myInfo.observe(viewLifecycleOwner, ::onMyInfoChanged)

        viewModel2.messages.observe(viewLifecycleOwner, ::onMemberListChanged)
        chatRoomInMemoryDatasource.messages.observe(viewLifecycleOwner, ::onHistoryLoaded)

        chatRoomInMemoryDatasource.latestMessage.observe(viewLifecycleOwner, ::onNewMessage)
        chatRoomInMemoryDatasource.updatedRedPacket.observe(viewLifecycleOwner, ::onRedPacketUpdated)

        chatRoomInMemoryDatasource.availableCountText.observe(viewLifecycleOwner, ::onHintChanged)
        chatRoomInMemoryDatasource.sendCount.observe(viewLifecycleOwner, ::onRoomIdChanged)
        chatRoomInMemoryDatasource.redPacketTipVisible.observe(viewLifecycleOwner, ::onAtMessageChanged)
    }

    /**
     * The LoadingDialog parameter named binding performs the upload, and nothing happens if it is
     * null. delayTime is passed on as the message type and content as the duration. A prefixed
     * message with the local srcPath goes out once, on the first progress report, and the uploaded
     * URL follows on success.
     */
    override fun sendMessage(
        binding: LoadingDialog?,
        srcPath: String,
        bucketName: String,
        mediaType: WMMediaType,
        prefix: MessagePrefix,
        content: Int,
        delayTime: Int,
    ) {
        // Guards the one-time prefixed send. If progress arrives as 10, 40 and 100, only the call
        // for 10 sends.
        var isUploading = false
        binding?.upload(srcPath, bucketName, mediaType, object : CosUploader.Callback {
            override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
                // lifecycleScope runs on the main thread and is cancelled if the fragment is
                // destroyed before the block runs.
                lifecycleScope.launch {
                    viewModel2.sendMessage(msg = accessUrl, type = delayTime, duration = content, srcPath = srcPath)
                }
            }

            override fun onProgress(progress: Int) {
                if (!isUploading) {
                    isUploading = true
                    lifecycleScope.launch {
                        viewModel2.sendPrefixedMessage(message = srcPath, prefix = prefix, duration = content)
                    }
                }
            }

            override fun onError() {
                lifecycleScope.launch {
                    // Shows an upload-failed toast, then updates the media state of the srcPath
                    // item.
                    ToastUtils.d("上传失败，请重试")
                    viewModel2.updateMediaState(srcPath, delayTime, 0, true)
                }
            }
        })
    }

    /**
     * Created on first access and scoped to this fragment, so it is a different object from
     * chatRoomInMemoryDatasource.
     */
    private val viewModel2: ChatRoomViewModel by lazy {
        ViewModelProvider(this).get(ChatRoomViewModel::class.java)
    }

    /**
     * Filled by onRedPacketInfo whenever a packet dialog opens. It can hold the same sender more
     * than once, and lookups take the first match.
     */
    private val redPacketSenderInfoList = ArrayList<ExtraUserInfo>()

    /**
     * Finds the sender entry whose userId equals packetInfo.senderId, then hands the packet and
     * sender to the side-entries manager.
     */
    fun onRedPacketGrabbed(packetInfo: RedPacketInfo) {
        ensureSideEntries()
        val senderIndex = redPacketSenderInfoList.map { it.userId }.indexOf(packetInfo.senderId)
        val senderInfo = redPacketSenderInfoList[senderIndex]
        sideEntriesManager?.onRedPacketReceived(packetInfo, senderInfo)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGrabSuccess(event: GrabSuccessEvent) {
        onRedPacketGrabbed(event.redPacketInfo)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAvailableMessageCount(event: UpdateAvailableMessageCountEvent) {
        chatRoomInMemoryDatasource.updateAvailableCount(event.count)
    }

    /**
     * Passes the sentTime of the current newest item to convertMessage, or 0 when the list is
     * empty. If convertMessage returns null, the message is dropped. A kept model is shown at the
     * top and also mirrored into the datasource.
     */
    private fun onChatMessage(message: Message) {
        val timeSent = if (adapter.data.isEmpty()) {
            0L
        } else {
            adapter.data[0].sentTime
        }
        val model = convertMessage(message, timeSent) ?: return
        adapter.insertMessage(0, model)
        chatRoomInMemoryDatasource.addUiModel(model)
        scrollToLatestMessage()
    }

    /**
     * Replaces the whole list. messages may be null, in which case the log reads "history size:
     * null".
     */
    private fun onHistoryLoaded(messages: List<MessageUiModel>?) {
        Logger.i("history size: ${messages?.size}")
        adapter.replaceMessages(messages)
        scrollToLatestMessage()
    }

    /**
     * Auto-scrolls only if the newest row was already the first visible one. A user reading older
     * rows (first visible position 3, say) keeps their place.
     */
    private fun onNewMessage(messageUiModel: MessageUiModel?) {
        messageUiModel?.let {
            Logger.i("add new message")
            adapter.insertMessage(0, it)
            chatRoomInMemoryDatasource.clearUpdatedRedPacket()

            val layoutManager = binding.messageList.layoutManager as LinearLayoutManager
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            if (firstVisibleItem == 0) {
                scrollToLatestMessage()
            }
        }
    }

    /**
     * A linear scan where the last matching id wins: if positions 2 and 5 both carry the id, 5 is
     * replaced. When nothing matches, no row changes, but clearNewRedPacket still runs.
     */
    private fun onRedPacketUpdated(redPacket: RedPacketModel?) {
        redPacket?.let { newRedPacket ->
            var updatedPosition = -1
            adapter.data.forEachIndexed { index, model ->
                if (model is RedPacketModel) {
                    if (newRedPacket.id == model.id) {
                        updatedPosition = index
                    }
                }
            }
            Logger.i("update red packet index $updatedPosition")
            if (updatedPosition >= 0) {
                adapter.data[updatedPosition] = newRedPacket
                adapter.notifyItemChanged(updatedPosition)
            }
            chatRoomInMemoryDatasource.clearNewRedPacket()
        }
    }

    /**
     * Receives sendCount values. Any positive value finishes the activity and resets the count,
     * and 0 or negative values are ignored.
     */
    private fun onRoomIdChanged(roomId: Int) {
        if (roomId > 0) {
            activity?.finish()
            chatRoomInMemoryDatasource.resetSendCount()
        }
    }

    /**
     * When the tip flag turns true, adds the at-view through the side-entries manager and then
     * hides the tip. A false value does nothing.
     */
    private fun onAtMessageChanged(atMessage: Boolean) {
        if (atMessage) {
            ensureSideEntries()
            sideEntriesManager?.ensureAtViewAdded()
            chatRoomInMemoryDatasource.hideRedPacketTip()
        }
    }

    /**
     * Stores baseUrl for building the fast URL in uploadAudio. The upload runs only if a loading
     * dialog exists, which onVoiceRecorded ensures before requesting the credential. The !!
     * operators throw if a field is null.
     */
    private fun onCredentialLoaded(credential: Credential) {
        baseUrl = credential.baseUrl!!
        loadingDialog?.run {
            setCredential(credential)
            uploadAudio(this, credential.bucketName!!)
        }
    }

    /**
     * A null value clears the input hint.
     */
    private fun onHintChanged(value: String?) {
        binding.chatInput.edit.hint = value
    }

    private fun onMediaStateChanged(mediaState: MediaState) {
        updateMessageState(adapter, mediaState)
    }

    /**
     * An empty action string shows nothing; any other value is formatted into the dialog text.
     */
    private fun showMemberLimitedDialog(action: String) {
        if (action.isNotEmpty()) {
            showMembershipDialog(requireContext(), childFragmentManager, getString(R.string.chat_room_member_limited_message, action))
        }
    }

    private fun showLimitedDialog(limited: Boolean) {
        if (limited) {
            showProfileLimitedDialog(requireContext())
        }
    }

    /**
     * Null values are ignored. notifyDataSetChanged rebinds every row after the adapter receives
     * the new info.
     */
    private fun onMyInfoChanged(myInfo: MyInfo?) {
        Logger.i("observe my basic info: $myInfo")
        myInfo?.let {
            viewModel2.updateMyInfo(it)
            adapter.setMyInfo(it)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Copies into a new ArrayList before adding, so the adapter does not take the LiveData's list
     * object.
     */
    private fun onMemberListChanged(members: List<MessageUiModel>) {
        adapter.addMessages(ArrayList(members))
        scrollToLatestMessage()
    }

    /**
     * The scroll check reads inputPanelShown before this call changes it. Opening the keyboard
     * calls showPanel. Closing it calls hidePanel only when the emoji panel is not shown, so
     * switching from keyboard to emoji panel keeps the panel state.
     */
    private fun onKeyboardVisibilityChanged(isOpen: Boolean) {
        Logger.i("keyboard isOpen: $isOpen")
        if (!inputPanelShown) {
            scrollToLatestMessage()
        }
        keyboardOpen = isOpen
        if (isOpen) {
            showPanel()
        } else {
            if (!emotionPanelShown) {
                hidePanel()
            }
        }
    }

    /**
     * showPanel runs whether the panel opens or closes. Opening moves focus off the text field and
     * sets the toggle icon to a keyboard; closing restores focus and the emoji icon.
     */
    private fun onPanelSwitched(view: View, isOpen: Boolean) {
        Logger.i("switchToPanel: $isOpen")
        if (!inputPanelShown) {
            scrollToLatestMessage()
        }
        emotionPanelShown = isOpen
        showPanel()
        if (isOpen) {
            binding.chatInput.edit.clearFocus()
            binding.chatInput.emotionView.setImageResource(R.drawable.im_input_keyboard_light)
        } else {
            binding.chatInput.edit.requestFocus()
            binding.chatInput.emotionView.setImageResource(R.drawable.im_input_emoji_light)
        }
    }

    /**
     * Tapping a message item hides both the panel and the keyboard. emotionPanelShown is not reset
     * here.
     */
    private fun onPanelDismissed(value: View, offset: Int) {
        KPSwitchConflictUtil.hidePanelAndKeyboard(binding.imKbPanel)
        hidePanel()
    }

    /**
     * Starts the load. Its results arrive through observers that are registered right after this
     * in onViewCreated.
     */
    private fun initEvent() = viewModel2.loadMessages()

    private fun initInput() {
        binding.chatInput.attachEmotionView(binding.imEmotionView)
        // The listener returned here is what onDestroy detaches.
        globalLayoutListener = KeyboardUtil.attach(requireActivity() as AppCompatActivity, binding.imKbPanel, null)

        KeyboardVisibilityEvent.setEventListener(requireActivity()) { isOpen -> onKeyboardVisibilityChanged(isOpen) }

        KPSwitchConflictUtil.attach(binding.imKbPanel, binding.chatInput.emotionView, binding.chatInput.edit, ::onPanelSwitched)

        binding.chatInput.setInputListener(object : RalsaNiaFragment {
            override fun onInputTap() {
                // Each send path and the input tap first call isCertRequired; when it returns
                // true, the action is dropped.
                if (isCertRequired()) return
                hidePanel()
            }

            override fun onSendMessage(message: String, targetId: String, targetNick: String) {
                if (isCertRequired()) return
                viewModel2.sendMessage(targetId, targetNick, msg = message)
            }

            override fun onSelectVoice() {
                Logger.i("onSelectVoice")
                if (isCertRequired()) return
                // Voice mode turns on only inside the permission-granted callback.
                checkAudioPermission({
                    binding.chatInput.setVoiceMode(true)
                })
            }

            override fun onStopVoice() {
                // Stops playback only if audio is playing, and resets the animation of the row
                // that started it.
                if (mediaPlayer?.isPlaying == true) {
                    stopAudio(currentDrawable)
                }
            }

            // The Long duration is narrowed to Int. The upload continues in onCredentialLoaded
            // once the credential arrives.
            override fun onVoiceRecorded(path: String, duration: Long) {
                recordPath = path
                recordDuration = duration.toInt()
                ensureLoadingDialog()
                viewModel2.requestCredential()
            }
        })

        binding.imEmotionView.setEmotionListener(object : EmotionInputListener {
            override fun onInsert(emojiString: CharSequence?) {
                // The raw emoji text is parsed into display text before it is inserted into the
                // input.
                binding.chatInput.setEmojiText(MessageParser.parse(requireContext().resources, emojiString.toString(), 0))
            }

            override fun onSend(customTextMessage: CharSequence?) {
                if (isCertRequired()) return
                viewModel2.sendMessage(msg = customTextMessage.toString())
            }
        })
    }

    private fun initMessageList() {
        binding.messageList.adapter = adapter

        // Any item tap dismisses the panel and keyboard through onPanelDismissed.
        adapter.setItemClickListener(::onPanelDismissed)
        adapter.setMessageListener(object : EmptyMessageActionListener() {
            override fun onImageDisplay(url: String, width: Int, height: Int, imageView: ImageView) {
                (activity as? ChatRoomActivity)?.run {
                    val i = Intent(this, ImageDisplayActivity::class.java)
                    i.putExtra("photo", url)
                    i.putExtra("width", width)
                    i.putExtra("height", height)
                    val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageView, "transition_name")
                    ContextCompat.startActivity(this, i, transitionActivityOptions.toBundle())
                }
            }

            // Works as a toggle. Tapping row 3 while idle plays it and stores 3, and tapping row 3
            // again stops it and resets the stored position to -1. Tapping row 5 while row 3 plays
            // resets row 3's animation and starts row 5, because playAudio resets the shared
            // player.
            override fun onIconDisplay(url: String, icon: ImageView, position: Int) {
                Logger.i("url: $url, pos: $position")
                val newAnim = icon.background as AnimationDrawable
                playingDrawable = newAnim
                currentDrawable?.apply {
                    stop()
                    selectDrawable(0)
                }

                if (position == currentPosition) {
                    stopAudio(newAnim)
                    currentPosition = -1
                    currentDrawable = null
                } else {
                    playAudio(url, newAnim)
                    currentPosition = position
                    currentDrawable = newAnim
                }
            }

            // A grabbable packet opens the result screen directly. Otherwise a dialog opens and
            // the sender is recorded, so a later GrabSuccessEvent can find it.
            override fun onRedPacketInfo(canGrab: Boolean, info: RedPacketInfo, senderInfo: ExtraUserInfo) {
                if (canGrab) {
                    GrabRedPacketResultActivity.start(requireContext(), info, true)
                } else {
                    RedPacketDialog.create(info).show(childFragmentManager, null)
                    redPacketSenderInfoList.add(senderInfo)
                }
            }

            override fun onLinkClick(url: String) {
                requireContext().openLink(url)
            }

            override fun onDismiss() {
                scrollToLatestMessage()
            }

            override fun onSenderInfoShown(senderInfo: ExtraUserInfo) {
                binding.chatInput.showSenderInfo(senderInfo)
            }
        })
    }

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager
    /**
     * Returns the manager's verdict for the chat-room trigger; the manager is also handed what it
     * needs to show its dialog.
     */
    fun isCertRequired(): Boolean {
        return realCertStatusManager.checkAndShowDialog(requireContext(), childFragmentManager, RealCertTrigger.CHATROOM_CHAT)
    }

    /**
     * Only sets the flag; no view is changed here.
     */
    private fun showPanel() {
        this.inputPanelShown = true
    }

    fun onRedPacketRankClick(value: View) {
        RedPacketRankActivity.start(requireContext())
    }

    /**
     * Jumps without animation to position 0, the newest message.
     */
    fun scrollToLatestMessage() {
        Logger.i("invoke scrollToLatestMessage")
        if (scrollOffset == 0) {
            binding.messageList.scrollToPosition(0)
        }
    }

    private fun hidePanel() {
        this.inputPanelShown = false
    }

    /**
     * Reuses one MediaPlayer, calling reset before setDataSource so it can switch sources while
     * busy. After prepareAsync, onAudioPrepared starts both the sound and the animation. An
     * exception during setup is logged and playback is abandoned.
     */
    fun playAudio(
        url: String,
        animationDrawable: AnimationDrawable,
    ) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        mediaPlayer?.run {
            try {
                reset()
                setDataSource(url)
                setOnCompletionListener { mp -> onAudioCompleted(animationDrawable, mp) }
                setOnPreparedListener { mp -> onAudioPrepared(animationDrawable, mp) }
                setOnInfoListener { mp, what, extra -> onAudioInfo(mp, what, extra) }
                prepareAsync()
            } catch (e: Exception) {
                Logger.e(e.message)
            }
        }
    }

    /**
     * Removes the completion listener; the next playAudio call sets a new one.
     */
    fun stopAudio(stopAnim: AnimationDrawable? = null) {
        mediaPlayer?.run {
            if (isPlaying) stop()
            setOnCompletionListener(null)
        }
        stopAnimation(stopAnim)
    }

    /**
     * selectDrawable(0) returns the icon to its first frame after the animation stops.
     */
    fun stopAnimation(animation: AnimationDrawable?) {
        animation?.apply {
            stop()
            selectDrawable(0)
        }
    }

    private fun onAudioCompleted(animationDrawable: AnimationDrawable, mp: MediaPlayer) {
        stopAnimation(animationDrawable)
    }

    private fun onAudioPrepared(animationDrawable: AnimationDrawable, mp: MediaPlayer) {
        mp.start()
        animationDrawable.start()
    }

    /**
     * Returning false tells MediaPlayer that the info event was not handled here.
     */
    private fun onAudioInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Logger.i("$what, extra: $extra")
        return false
    }

    /**
     * Sends the fast URL, built from accessUrl and the baseUrl set in onCredentialLoaded, as type
     * 1 with the recorded duration. Progress reports are ignored.
     */
    fun uploadAudio(binding: LoadingDialog, bucket: String) {
        binding.upload(recordPath, bucket, WMMediaType.AUDIO, object : CosUploader.Callback {
            override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
                val fastUrl = binding.buildFastUrl(accessUrl, baseUrl)
                Logger.e("upload audio success: $accessUrl, fast url: $fastUrl")
                // The qualifier is needed because the parameter named binding shadows the
                // fragment's view binding.
                this@ChatRoomFragment.binding.chatInput.hideProgress()
                viewModel2.sendMessage(msg = fastUrl, type = 1, duration = recordDuration)
            }

            override fun onProgress(progress: Int) {
            }

            override fun onError() {
                Logger.e("upload audio failed.")
                lifecycleScope.launch {
                    this@ChatRoomFragment.binding.chatInput.hideProgress()
                    ToastUtils.d("上传失败，请重试")
                }
            }
        })
    }

    /**
     * Creates the manager at most once and ties it to the fragment's lifecycle, not the view's.
     */
    private fun ensureSideEntries() {
        if (sideEntriesManager == null) {
            sideEntriesManager = ChatRoomSideEntriesManager(binding.sideEntriesContainer).also {
                lifecycle.addObserver(it)
            }
        }
    }

    private fun initToolbar() {
        with(binding.toolbar) {
            setNavigationOnClickListener(::onBackClicked)
            title = resources.getString(R.string.chat_room_title)
        }
        binding.redPacketRankEntry.setOnClickListener(::onRedPacketRankClick)
    }

    private fun onBackClicked(value: View) {
        // The keyboard is hidden before the activity finishes.
        KeyboardUtil.hideKeyboard(binding.root)
        activity?.finish()
    }

    companion object {
        fun newInstance(): ChatRoomFragment {
            // Takes no arguments and does no setup, so all state comes from injection and the
            // lifecycle callbacks.
            return ChatRoomFragment()
        }
    }

    override fun onImageMessageFailed(imageUiModel: ImageModel) {
        // A failed image message is removed from the datasource.
        chatRoomInMemoryDatasource.removeMessageModelF(imageUiModel)
    }

    override fun onVideoMessageFailed(videoUiModel: VideoModel) {
        // A failed video message is removed from the datasource.
        chatRoomInMemoryDatasource.removeMessageModelV(videoUiModel)
    }
}
