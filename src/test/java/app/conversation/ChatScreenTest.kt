/*
 * Each test opens a backend session, empties the in-process IM store, connects IM through the
 * application's SDK initializer, signs a user in with a host who has written to him and opens the
 * chat by tapping her row on the Messages tab. Every controller started through start() is
 * recorded in opened and destroyed newest first after the test. Assertions read the chat's
 * laid-out rows as well as the backend's and the IM store's state, so most steps poll with
 * idleUntil until both have caught up.
 */
package app.conversation

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.blacklist.ShieldRepository
import app.chat.AudioRingState
import app.social.OnGetIdentityEvent
import backend.BackendServer
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.welvidor.natives.ivp.IvpApplication
import com.welvidor.natives.ivp.mainpage.MainActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.rongim.R
import com.welvidor.rongim.conversation.ConversationActivity
import app.hilt.pay.RechargeAmounts
import com.welvidor.rongim.message.GiftExpansionStatus
import com.welvidor.rongim.message.giftStatusExpansion
import com.welvidor.rongim.message.initialGiftExpansion
import conversation.ConversationListFragment
import io.rong.imlib.InProcessImStore
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import tortero.AwardDialogFragment
import tortero.TorteRoDialogFragment2

/**
 * The 1:1 chat under the manifest's IvpApplication, opened as a user does: the host 小美 has
 * written, her row on the Messages tab opens the chat, and each job runs from the chat's own views.
 */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    private lateinit var backend: BackendServer
    /**
     * Set by signIn; me holds the signed-in user's uid and stays 0 until signIn runs.
     */
    private lateinit var peer: BackendServer.Account
    private var me = 0
    /**
     * Every controller started by start(); tearDown and the last test tear them down in reverse
     * order of start.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        backend = BackendSession.open()
        // Clears messages a previous test left, so the history seen here is only this test's.
        InProcessImStore.get().reset()
        // A user who accepted the privacy policy: the app's start sets up IM with its listeners.
        (RuntimeEnvironment.getApplication() as IvpApplication).mSdkInitializer.connectRongIM()
        // Drops sticky events such as the OnGetIdentityEvent that signIn posts, so a new main page
        // does not receive one left by an earlier test.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @After
    fun tearDown() {
        // Reverse order destroys a chat before the main page that started it.
        opened.asReversed().forEach { it.pause().stop().destroy() }
        BackendSession.close()
    }

    /**
     * A do-while: the looper is idled at least once even when done is already true. Each round
     * moves the looper clock 50 ms and sleeps 10 ms, so idleUntil(1_000) { false } runs up to
     * about 100 rounds, advancing the looper clock by up to about 5 s.
     */
    private fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    /** Signs in user n with its coins; the host 小美 has written to him. */
    private fun signIn(n: Int, coins: Long = 1000) {
        // The number n keeps phones apart: n = 1 gives 13415000011 for the host and 13415000010
        // for the user.
        peer = backend.addAccount("134150%04d1".format(n), "pw123456").apply {
            nickName = "小美"
            gender = "女"
            age = 22
        }
        // Signs the user in at the backend and returns his uid.
        me = BackendSession.logIn(backend, "134150%04d0".format(n))
        backend.setBalance(me, coins, 0)
        // As the login does, for the main page to fetch the IM key.
        EventBus.getDefault().postSticky(OnGetIdentityEvent(1))
        // The greeting is also what lets openChat find a non-empty history.
        peerSays("[chat]{\"msg\":\"你好，在吗\"}")
    }

    private fun peerSays(text: String, expansion: Map<String, String>? = null) {
        // Only JSON bodies get the version extra; a plain "[chat]…" text is received without it.
        val content = TextMessage.obtain(text).apply { if (text.contains('{')) setExtra("{\"version\":\"7.0\"}") }
        // Target and sender are both the host's uid, so the message arrives in her private
        // conversation; expansion carries a gift's status when given.
        InProcessImStore.get().receive(Conversation.ConversationType.PRIVATE, "${peer.uid}", "${peer.uid}",
            content, System.currentTimeMillis(), expansion)
    }

    /**
     * setup() runs create, start, resume and visible; the controller is recorded for tearDown.
     */
    private fun <T : Activity> start(controller: ActivityController<T>): T = controller.setup().also { opened += it }.get()

    /**
     * Lays the list out as a 1080×4000 screen so it binds and attaches rows; the tall height lets
     * more rows attach, but only attached rows are returned, not every adapter item.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return children.toList()
    }

    /**
     * Returns "" when the row has no such view, so rows of other kinds simply fail a comparison.
     */
    private fun View.text(id: Int): String = findViewById<TextView>(id)?.text?.toString().orEmpty()

    /** The Messages tab of the main page and its list. */
    private fun messagesTab(): Pair<MainActivity, RecyclerView> {
        val main = start(Robolectric.buildActivity(MainActivity::class.java))
        main.findViewById<View>(R.id.action_page_message).performClick()
        var list: RecyclerView? = null
        // The conversation list fragment is created after the tab click is processed, so its list
        // is polled for.
        idleUntil {
            list = main.supportFragmentManager.fragments.filterIsInstance<ConversationListFragment>()
                .firstOrNull()?.view?.findViewById(R.id.conversation_list)
            list != null
        }
        // A chat opened before the app's IM connection is up connects on its own and shows nothing while
        // the IM key is still being fetched: the user taps a row once connected.
        idleUntil { AudioRingState.imConnectSuccess }
        return main to list!!
    }

    /** Opens the chat with the host (or another peer by name) from its row on the Messages tab. */
    private fun openChat(name: String = "小美"): ConversationFragment {
        val (main, list) = messagesTab()
        var row: View? = null
        // Rows are bound as the conversation list loads, so the host's row is searched for on each
        // poll.
        idleUntil { row = list.rows().firstOrNull { it.text(R.id.nickname) == name }; row != null }
        row!!.performClick()
        // The row click only records the started intent; the chat activity is built from that
        // intent and started here.
        val chat = start(Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(main).nextStartedActivity))
        var fragment: ConversationFragment? = null
        // Waits until the fragment has a view and its adapter holds messages, so a conversation
        // with no messages at all never returns.
        idleUntil {
            fragment = chat.supportFragmentManager.fragments.filterIsInstance<ConversationFragment>()
                .firstOrNull { it.view != null && it.adapter().data.isNotEmpty() }
            fragment != null
        }
        return fragment!!
    }

    private fun ConversationFragment.adapter() = binding.recyclerMessageList.adapter as MessageListAdapter

    /**
     * Types into the input box and taps send, as a user would.
     */
    private fun ConversationFragment.send(text: String) {
        binding.imInput.binding.imInputEdit.setText(text)
        binding.imInput.binding.imInputSend.performClick()
    }

    /** The rows of the chat on the user's own side, by the id of the view that shows them. */
    private fun ConversationFragment.mine(id: Int): List<View> =
        binding.recyclerMessageList.rows().filter { it.findViewById<View>(R.id.mine_container)?.visibility == View.VISIBLE }
            .mapNotNull { row -> row.findViewById<View>(id)?.takeIf { it.visibility == View.VISIBLE } }

    /**
     * Texts of the rows' system-message views, empty ones left out.
     */
    private fun ConversationFragment.systemTexts(): List<String> =
        binding.recyclerMessageList.rows().map { it.text(R.id.system_message) }.filter { it.isNotEmpty() }

    /** The messages of the conversation as the IM store holds them, oldest first. */
    private fun stored(): List<Message> {
        var messages: List<Message>? = null
        // Asks the IM client for up to 50 messages of the host's conversation; the callback's list
        // is reversed to give the oldest-first order.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "${peer.uid}", -1, 50,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(list: List<Message>?) {
                    messages = list.orEmpty().reversed()
                }

                // An error leaves messages null, so the wait runs out and the !! below throws.
                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
        idleUntil { messages != null }
        return messages!!
    }

    /**
     * Contents are kept as stored, with their prefixes such as "[chat]".
     */
    private fun storedTexts() = stored().mapNotNull { (it.content as? TextMessage)?.content }

    /**
     * Joins the text of every TextView in the latest dialog with "|", or gives "" when none has
     * been shown, so a contains check covers title, body and buttons at once.
     */
    private fun latestDialogText(): String {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return ""
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> view.children.flatMap { texts(it) }.toList()
            else -> emptyList()
        }
        return texts(dialog.window!!.decorView).joinToString("|")
    }

    /**
     * Clicks the view of the latest dialog whose text equals text, then waits about half a second
     * for the click's effects.
     */
    private fun clickText(text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> view.children.firstNotNullOfOrNull { find(it) }
            else -> null
        }
        val decor = ShadowDialog.getLatestDialog()!!.window!!.decorView
        // Layout first: a list inside the dialog creates its item views only when laid out, and
        // AT_MOST lets the dialog wrap its content.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        decor.layout(0, 0, decor.measuredWidth, decor.measuredHeight)
        val view = find(decor)!!
        // An item of a dialog's list is clicked through its list.
        var list: View? = view
        // Walks up to the nearest AdapterView holding the found view, if any.
        while (list != null && list !is android.widget.AdapterView<*>) list = list.parent as? View
        if (list is android.widget.AdapterView<*>) {
            var item = view
            // Climbs to the list's direct child, the item view that getPositionForView expects.
            while (item.parent !== list) item = item.parent as View
            // performItemClick reaches the list's item listener, which a click on the text view
            // inside the item would not.
            list.performItemClick(item, list.getPositionForView(item), 0)
        } else {
            view.performClick()
        }
        idleUntil(500) { false }
    }

    @Test
    fun aHostsMessageShowsOnTheMessagesTabAndItsRowOpensTheChatWithHer() {
        signIn(1)
        val (main, list) = messagesTab()
        var row: View? = null
        idleUntil { row = list.rows().firstOrNull { it.text(R.id.nickname) == "小美" }; row != null }
        // The row shows the msg field of the greeting's JSON, not the raw payload.
        assertEquals("你好，在吗", row!!.text(R.id.content))

        row!!.performClick()
        val intent: Intent = shadowOf(main).nextStartedActivity
        // The started intent carries the host as target_user.
        assertEquals("${peer.uid}", intent.getParcelableExtra<com.welvidor.ivp.core.data.IMUser>("target_user")!!.id.toString())
        val chat = start(Robolectric.buildActivity(ConversationActivity::class.java, intent))
        var fragment: ConversationFragment? = null
        idleUntil { fragment = chat.supportFragmentManager.fragments.filterIsInstance<ConversationFragment>().firstOrNull { it.view != null && it.adapter().data.isNotEmpty() }; fragment != null }
        // The history: her message on her side.
        val history = fragment!!.binding.recyclerMessageList.rows().first()
        assertEquals("你好，在吗", history.text(R.id.peer_message_content))
        assertEquals("小美", fragment!!.binding.conversationToolbar.title)

        // She writes again from her phone: the text shows as she wrote it.
        backend.chatFrom(peer.uid, me, "今晚有空吗")
        fun texts() = fragment!!.binding.recyclerMessageList.rows().map { it.text(R.id.peer_message_content) }
        idleUntil { "今晚有空吗" in texts() }
        // Rows without a peer text give "", which the filter drops, leaving both messages in
        // order.
        assertEquals(listOf("你好，在吗", "今晚有空吗"), texts().filter { it.isNotEmpty() })
    }

    @Test
    fun aNoticeFromTheSystemAccountShowsUnderItsNameOnTheMessagesTab() {
        signIn(27)
        val (_, list) = messagesTab()
        // A text from account 100 arriving while the tab is open.
        InProcessImStore.get().receive(Conversation.ConversationType.PRIVATE, "100", "100",
            TextMessage.obtain("[chat]欢迎来到这里"), System.currentTimeMillis())
        var row: View? = null
        // Waits for the row's name too, since the content can show before the name is filled in.
        idleUntil { row = list.rows().firstOrNull { it.text(R.id.content) == "欢迎来到这里" }; row?.text(R.id.nickname) == "系统公告" }
        assertEquals("系统公告", row!!.text(R.id.nickname))
    }

    @Test
    fun aTextToTheHostCostsItsFeeAndShowsOnTheUsersSide() {
        signIn(2, coins = 100)
        val chat = openChat()
        // A user with coins sees the message-cost hint before sending.
        assertTrue(chat.binding.messageCostHintLayout.root.isShown)

        chat.send("晚上好")
        idleUntil { chat.mine(R.id.mine_message_content).isNotEmpty() }

        assertEquals("晚上好", (chat.mine(R.id.mine_message_content).single() as TextView).text.toString())
        assertTrue(storedTexts().contains("[chat]晚上好"))
        // One text takes one MESSAGE_FEE from the 100 coins.
        assertEquals(100 - BackendServer.MESSAGE_FEE, backend.mineState(me).coins)
    }

    @Test
    fun anEmptyMessageIsRefused() {
        signIn(3)
        val chat = openChat()

        chat.send("")
        // Nothing positive to wait for, so a fixed 1 s wait lets the refusal happen.
        idleUntil(1_000) { false }

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.imi_const_tip_talk_msg_notempty), ShadowToast.getTextOfLatestToast())
        // Only the greeting from signIn is stored; the empty text never reached IM.
        assertEquals(1, storedTexts().size)
    }

    @Test
    fun aTextToAHostWhoShieldedTheUserIsBlocked() {
        signIn(4)
        // The host shields the user before the chat opens.
        backend.shield(peer.uid, me)
        val chat = openChat()

        chat.send("在吗")
        idleUntil { latestDialogText().contains("对方已将你屏蔽") }

        assertTrue(latestDialogText().contains("对方已将你屏蔽"))
        assertTrue(chat.mine(R.id.mine_message_content).isEmpty())
        // The blocked text is neither shown on the user's side nor stored.
        assertEquals(1, storedTexts().size)
    }

    @Test
    fun aUserShortOfCoinsIsRestrictedAndOfferedThePayWayChooserWhichAnswersUnpaid() {
        signIn(5, coins = 0)
        val chat = openChat()

        chat.send("在吗")
        // With 0 coins the send is refused and the pay-way chooser opens as a child dialog of the
        // chat.
        idleUntil { chat.childFragmentManager.fragments.any { it is PayWayDialog } }

        assertTrue(ShadowToast.showedToast("金币不足，充值后可继续聊天"))
        val chooser = chat.childFragmentManager.fragments.filterIsInstance<PayWayDialog>().single()
        // Picking a pay way closes the chooser; the backend never completes the payment.
        chooser.requireView().findViewById<View>(R.id.recharge_wx).performClick()
        idleUntil { chat.childFragmentManager.fragments.none { it is PayWayDialog } }
        // An extra second so a late charge or send would still show.
        idleUntil(1_000) { false }
        assertEquals(0L, backend.mineState(me).coins)
        assertEquals(1, storedTexts().size)
        // The order is for coins, made from the chat with her.
        val order = backend.payState(me).orders.single()
        // One order only, of the default recharge type and tied to the host's conversation.
        assertEquals(RechargeAmounts.DEFAULT_TYPE to "${peer.uid}", order.type to order.roomId)
    }

    @Test
    fun anEmotionFromThePanelGoesIntoTheTextAndIsSent() {
        signIn(6)
        val chat = openChat()

        chat.binding.imInput.emotionView.performClick()
        idleUntil { chat.binding.imKbPanel.isShown }
        // First page of the emotion pager; its first cell puts "[angry]" into the input box.
        val page = chat.binding.imEmotionView.binding.viewFlowEmotion.getChildAt(0) as ViewGroup
        page.getChildAt(0).performClick()
        assertEquals("[angry]", chat.binding.imInput.binding.imInputEdit.text.toString())
        chat.binding.imInput.binding.imInputSend.performClick()
        idleUntil { chat.mine(R.id.mine_vip_emotion).isNotEmpty() }

        assertEquals(1, chat.mine(R.id.mine_vip_emotion).size)
        // The emotion is sent as a text with the chat prefix.
        assertTrue(storedTexts().contains("[chat][angry]"))
    }

    @Test
    fun aHeldVoiceClipIsUploadedAndSentAsAVoiceMessage() {
        signIn(7)
        val chat = openChat()
        val input = chat.binding.imInput.binding
        // Switches the input to voice; the voice viewer then takes touch events.
        input.inputTypeVoice.performClick()
        // Events at (5, 5), inside the viewer.
        fun touch(action: Int) = input.voiceViewer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))

        touch(MotionEvent.ACTION_DOWN)
        // While the button is held, 64 bytes are written to the file the viewer sends on release.
        File(chat.requireContext().externalCacheDir, "im_temp_voice.aac").writeBytes(ByteArray(64) { it.toByte() })
        touch(MotionEvent.ACTION_UP)
        idleUntil { chat.mine(R.id.mine_voice_container).isNotEmpty() }

        assertEquals(1, chat.mine(R.id.mine_voice_container).size)
        val voice = storedTexts().last()
        assertTrue(voice.startsWith("[voic]"))
        // The stored voice text holds an upload path after "/cos/" up to the next quote; the
        // backend must hold that file.
        assertNotNull(backend.storedFile(voice.substringAfter("/cos/").substringBefore('"')))
    }

    /**
     * Feeds file to the chat as if picked: the picture button starts the picker for a result, and
     * the test returns the file as the picked media.
     */
    private fun pick(chat: ConversationFragment, file: File, mime: String) {
        // Zeroes the static lastClickTime by reflection so the button's double-click guard does
        // not swallow a click that comes soon after another.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        chat.binding.imInput.findViewById<View>(R.id.im_input_picture).performClick()
        val activity = chat.requireActivity()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val media = LocalMedia().apply {
            realPath = file.absolutePath
            path = file.absolutePath
            mimeType = mime
        }
        // The media list goes back under extra_result_media, the key the chat reads the result
        // from.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(media)))
    }

    @Test
    fun aPickedPictureIsUploadedAndSentAsAnImage() {
        signIn(8)
        val chat = openChat()
        val file = File(chat.requireContext().cacheDir, "picked.png")
        // A 40×30 bitmap compressed to a real PNG file.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        pick(chat, file, "image/png")
        // The store is checked first, then the row, since the row shows after the upload and send.
        idleUntil { storedTexts().last().startsWith("[imag]") }

        assertTrue(storedTexts().last().startsWith("[imag]"))
        idleUntil { chat.mine(R.id.mine_image).isNotEmpty() }
        assertEquals(1, chat.mine(R.id.mine_image).size)
    }

    @Test
    fun aPickedVideoIsUploadedAndSentAsAVideo() {
        signIn(9)
        val chat = openChat()
        // 128 zero bytes under an mp4 name.
        val file = File(chat.requireContext().cacheDir, "picked.mp4").apply { writeBytes(ByteArray(128)) }

        pick(chat, file, "video/mp4")
        idleUntil { storedTexts().last().startsWith("[vdeo]") }

        assertTrue(storedTexts().last().startsWith("[vdeo]"))
        idleUntil { chat.mine(R.id.mine_video_container).isNotEmpty() }
        assertEquals(1, chat.mine(R.id.mine_video_container).size)
    }

    @Test
    fun theUsersOwnMessageIsRecalledFromItsRow() {
        signIn(10)
        // A message the user already sent, stored before the chat opens so it is in the history.
        InProcessImStore.get().deliverSent(Conversation.ConversationType.PRIVATE, "${peer.uid}", "$me",
            TextMessage.obtain("[chat]发错了"), System.currentTimeMillis())
        peerSays("[chat]{\"msg\":\"你好，在吗\"}")
        val chat = openChat()
        // The user's own row, found by its text.
        val row = chat.binding.recyclerMessageList.rows().first { it.text(R.id.mine_message_content) == "发错了" }

        // The long click opens the row's menu dialog, whose recall item clickText picks.
        row.performLongClick()
        clickText(chat.getString(R.string.chat_recall))

        assertTrue(chat.adapter().data.none { it.message == "发错了" })
        // The store holds a recall notification after the recall.
        assertTrue(stored().any { it.content is RecallNotificationMessage })
    }

    @Test
    fun aFastMessageOfTheSpeechListIsSentWithATap() {
        // Added before the chat opens, so the speech list loads it.
        backend.addFastMessage("你的声音真好听")
        signIn(11)
        val chat = openChat()
        idleUntil { (chat.binding.fastMessageList.adapter?.itemCount ?: 0) > 0 }

        val list = chat.binding.fastMessageList
        // Tapping the first phrase sends it and hides the list.
        list.rows().first().performClick()
        idleUntil { storedTexts().contains("[chat]你的声音真好听") }

        assertTrue(storedTexts().contains("[chat]你的声音真好听"))
        assertFalse(list.isShown)
    }

    @Test
    fun theHostsCardClosesTheHistoryAndARemarkNamesHer() {
        signIn(12)
        val chat = openChat()
        var card: View? = null
        // The host's card is the last row once it shows; it takes age 22 from signIn.
        idleUntil { card = chat.binding.recyclerMessageList.rows().last().takeIf { it.findViewById<View>(R.id.content_root).isShown }; card != null }
        assertEquals("年龄：22", card!!.text(R.id.user_card_age))

        chat.binding.ivConversationMore.performClick()
        // The menu dialog's remark item starts RemarkActivity from the chat.
        clickText("设置备注名")
        val remark = start(Robolectric.buildActivity(com.welvidor.natives.ivp.profile.remark.RemarkActivity::class.java,
            shadowOf(chat.requireActivity()).nextStartedActivity))
        remark.findViewById<android.widget.EditText>(R.id.edit_remark).setText("小美老师")
        // Saving the remark must rename the chat's toolbar.
        shadowOf(remark).clickMenuItem(R.id.save_remark)
        idleUntil { chat.binding.conversationToolbar.title == "小美老师" }

        assertEquals("小美老师", chat.binding.conversationToolbar.title)
    }

    @Test
    fun aGiftFromThePanelTakesItsPriceAndShowsInTheChat() {
        // Price 30 against 100 coins, leaving 70.
        backend.addGift("7", "玫瑰", 30)
        signIn(13, coins = 100)
        val chat = openChat()

        chat.binding.imInput.findViewById<View>(R.id.im_input_gift).performClick()
        idleUntil { chat.giftViewModel.giftStateData.value != null }
        // The gift is chosen through the view model rather than a tap on its cell.
        chat.giftViewModel.selectedGift = chat.giftViewModel.giftStateData.value!!.infoList.first { it.sn == 7 }
        val panel = chat.childFragmentManager.fragments.first { it is gift.SocialGiftDialog }
        panel.requireView().findViewById<View>(R.id.send_button).performClick()
        idleUntil { chat.mine(R.id.mine_gift_layout).isNotEmpty() }

        assertEquals(70L, backend.mineState(me).coins)
        assertEquals(1, chat.mine(R.id.mine_gift_layout).size)

        // She takes it on her phone, whose IM client sets the gift's status on the message.
        val gift = stored().last { it.isCanIncludeExpansion }
        // Sets the received status with 30 on that message, as the host's phone would.
        RongIMClient.getInstance().updateMessageExpansion(giftStatusExpansion(GiftExpansionStatus.RECEIVE_SUCCESS, 30), gift.uId, null)
        // Opening the chat again reads the gift's status from the store.
        val again = openChat()
        idleUntil { again.mine(R.id.mine_gift_status).isNotEmpty() }
        assertEquals("对方已领取礼物", (again.mine(R.id.mine_gift_status).single() as TextView).text.toString())
    }

    @Test
    fun theWeChatGiftOfAHostWithAWeChatIdHandsTheSenderHerId() {
        signIn(31)
        backend.setWeiXin(peer.uid, "xiaomei_88")
        val chat = openChat()

        chat.binding.imInput.findViewById<View>(R.id.im_input_gift).performClick()
        // WX_GIFT_ID is compared as an Int, the type of sn.
        val sn = BackendServer.WX_GIFT_ID.toInt()
        idleUntil { chat.giftViewModel.giftStateData.value?.infoList?.any { it.sn == sn } == true }
        chat.giftViewModel.selectedGift = chat.giftViewModel.giftStateData.value!!.infoList.first { it.sn == sn }
        chat.childFragmentManager.fragments.first { it is gift.SocialGiftDialog }.requireView().findViewById<View>(R.id.send_button).performClick()
        var dialog: View? = null
        idleUntil { dialog = chat.childFragmentManager.fragments.filterIsInstance<app.gift.svga.WxGiftDialogFragment>().firstOrNull()?.view; dialog != null }

        assertEquals("xiaomei_88", dialog!!.text(R.id.wx_text))
        // The default 1000 coins less the WeChat gift's price.
        assertEquals(1000 - BackendServer.WX_GIFT_PRICE, backend.mineState(me).coins)
    }

    @Test
    fun aGiftChosenOnALaterPageStaysChosenWhenThePagerRebuildsTheFirst() {
        (1..40).forEach { backend.addGift("${9900 + it}", "礼物$it", 10) }
        signIn(23)
        val chat = openChat()

        chat.binding.imInput.findViewById<View>(R.id.im_input_gift).performClick()
        idleUntil { chat.giftViewModel.giftStateData.value != null }
        val panel = chat.childFragmentManager.fragments.first { it is gift.SocialGiftDialog }
        val pager = panel.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager2_im_gift)
        // The dialog's window gives the pager no size here: it is laid out as a screen would.
        fun turnTo(page: Int) {
            // Turning without animation changes the item at once.
            pager.setCurrentItem(page, false)
            // Measured, laid out and idled twice so work posted by the first pass is laid out as
            // well.
            repeat(2) {
                pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
                pager.layout(0, 0, 1080, 800)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        turnTo(1)
        // The page fragment with index 1, the second page.
        val second = panel.childFragmentManager.fragments.filterIsInstance<gift.SocialGiftPageFragment>()
            .first { it.arguments?.getInt(gift.SocialGiftPageFragment.ARG_INDEX) == 1 }
        // The third cell of that page.
        second.requireView().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val chosen = chat.giftViewModel.selectedGift!!
        (2 until pager.adapter!!.itemCount).forEach { turnTo(it) }
        (pager.adapter!!.itemCount - 1 downTo 0).forEach { turnTo(it) }

        // Only the sn is compared, since the pages rebuild their items.
        assertEquals(chosen.sn, chat.giftViewModel.selectedGift!!.sn)
    }

    @Test
    fun aGiftBeyondTheBalanceAsksToRecharge() {
        // Price 500 against 100 coins.
        backend.addGift("9", "跑车", 500)
        signIn(14, coins = 100)
        val chat = openChat()

        chat.binding.imInput.findViewById<View>(R.id.im_input_gift).performClick()
        idleUntil { chat.giftViewModel.giftStateData.value != null }
        chat.giftViewModel.selectedGift = chat.giftViewModel.giftStateData.value!!.infoList.first { it.sn == 9 }
        val panel = chat.childFragmentManager.fragments.first { it is gift.SocialGiftDialog }
        panel.requireView().findViewById<View>(R.id.send_button).performClick()
        idleUntil { latestDialogText().contains(chat.getString(R.string.imi_roller_charge)) }

        assertTrue(latestDialogText().contains(chat.getString(R.string.imi_roller_charge)))
        // The refused gift takes no coins.
        assertEquals(100L, backend.mineState(me).coins)
    }

    @Test
    fun aGiftTheHostSentIsReceivedFromItsRow() {
        backend.addGift("7", "玫瑰", 30)
        signIn(15)
        // The host's gift message arrives with its initial expansion, not yet received.
        peerSays(backend.giftTo(me, "7"), initialGiftExpansion())
        val chat = openChat()
        var status: View? = null
        idleUntil { status = chat.binding.recyclerMessageList.rows().firstNotNullOfOrNull { row -> row.findViewById<View>(R.id.peer_gift_status)?.takeIf { it.isShown } }; status != null }
        assertTrue(chat.binding.recyclerMessageList.rows().first { it.findViewById<View>(R.id.peer_gift_layout).isShown }.text(R.id.peer_gift_name).contains("玫瑰"))

        status!!.performClick()
        fun giftRow() = chat.binding.recyclerMessageList.rows().first { it.findViewById<View>(R.id.peer_gift_layout).isShown }
        // Receiving credits the gift's price, 30, as diamonds.
        idleUntil { giftRow().text(R.id.peer_gift_earning) == "+30钻石" }

        assertEquals(30L, backend.mineState(me).diamonds)
        assertEquals("+30钻石" to "回赠礼物", giftRow().text(R.id.peer_gift_earning) to giftRow().text(R.id.peer_gift_status))
        // The message's status becomes "1" once received.
        assertEquals("1", stored().single { it.isCanIncludeExpansion }.expansion["status"])
    }

    @Test
    fun aCallFromTheChatShowsTheFeeHintAndThenAsksForTheCall() {
        // The user has not turned the fee hint off.
        app.common.AppConfig.getInstance().putBoolean("hide_fee", false)
        signIn(16)
        val chat = openChat()

        // The voice-call button; the hint shows the voice-call title.
        chat.binding.imInput.findViewById<View>(R.id.im_input_audio_call).performClick()
        idleUntil { chat.childFragmentManager.fragments.any { it is app.chat.ui.FeeHintDialog } }
        val hint = chat.childFragmentManager.fragments.filterIsInstance<app.chat.ui.FeeHintDialog>().single()
        assertEquals("即将开始语音呼叫", hint.requireView().text(R.id.title_text))

        // Confirming closes the hint.
        hint.requireView().findViewById<View>(R.id.confirm_button).performClick()
        idleUntil { chat.childFragmentManager.fragments.none { it is app.chat.ui.FeeHintDialog } }
        assertTrue(chat.childFragmentManager.fragments.none { it is app.chat.ui.FeeHintDialog })
    }

    @Test
    fun shieldingTheHostFromTheMenuShieldsHerAndSaysSo() {
        signIn(17)
        val chat = openChat()

        chat.binding.ivConversationMore.performClick()
        // Each clickText acts on the latest dialog, so the same label is clicked in two dialogs in
        // turn, then OK.
        clickText("屏蔽此人")
        clickText("屏蔽此人")
        clickText(chat.getString(R.string.imi_common_button_ok))
        // The shield is kept in ShieldRepository for the host's uid.
        idleUntil { ShieldRepository.isShielded("${peer.uid}") }

        assertTrue(ShieldRepository.isShielded("${peer.uid}"))
        // The chat then shows a system notice.
        idleUntil { chat.systemTexts().isNotEmpty() }
        assertTrue(chat.systemTexts().isNotEmpty())
    }

    @Test
    fun reportingTheHostFromTheMenuIsConfirmed() {
        signIn(18)
        val chat = openChat()

        chat.binding.ivConversationMore.performClick()
        clickText("举报此人")
        // The menu item, then the reason in the dialog it opens.
        clickText("诈骗广告")
        idleUntil { latestDialogText().contains("举报成功") }

        assertTrue(latestDialogText().contains("举报成功，平台会在核实后作出处罚"))
    }

    @Test
    fun openingTheChatRemindsAWaitingHostOncePushed() {
        signIn(19)
        // Set on the backend's state for the user before the chat opens.
        backend.mineState(me).harassSwitch = 2
        openChat()
        idleUntil { backend.disturbPushesTo(peer.uid).isNotEmpty() }

        // One push to the host, from this user.
        assertEquals(listOf(me), backend.disturbPushesTo(peer.uid))
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0)
        // The app's count in app_config goes up to 1.
        idleUntil { prefs.getInt(ConversationViewModel.KEY_USER_DISTURB_COUNT, 0) == 1 }
        assertEquals(1, prefs.getInt(ConversationViewModel.KEY_USER_DISTURB_COUNT, 0))
    }

    @Test
    fun aWeChatIdOfferedBeforeTheCoupleKnowEachOtherBringsTheSafetyNotice() {
        // fromType is app-wide, so it is saved here and restored in finally for later tests.
        val fromType = app.im.util.AppConfig.fromType
        app.im.util.AppConfig.fromType = 1182
        try {
            signIn(20)
            val chat = openChat()

            // A text offering a WeChat id brings a system notice about safety risk.
            chat.send("加我微信吧")
            idleUntil { chat.systemTexts().any { it.contains("安全风险") } }

            assertTrue(chat.systemTexts().any { it.contains("安全风险") })
        } finally {
            app.im.util.AppConfig.fromType = fromType
        }
    }

    @Test
    fun aFinishedLimitedTimeTaskShowsBesideTheChatAndItsAwardIsTakenInItsDialog() {
        signIn(21, coins = 0)
        // With the timing task finished, the chat shows its badge and countdown.
        backend.finishTimingTask(me)
        val chat = openChat()
        idleUntil { chat.binding.torteRoLayout.isShown }
        assertTrue(chat.binding.torteRoAwardAvailableTag.isShown)
        assertTrue(chat.binding.torteRoAwardCountdown.text.isNotEmpty())

        chat.binding.torteRoLayout.performClick()
        fun dialog() = chat.childFragmentManager.fragments.filterIsInstance<TorteRoDialogFragment2>().firstOrNull()?.view
        // The first cell of the award list in the task dialog.
        fun award() = dialog()?.findViewById<RecyclerView>(R.id.award_list)?.findViewHolderForAdapterPosition(0)?.itemView
        idleUntil { award() != null }
        // An award opens its own dialog.
        award()!!.performClick()
        val tortero = chat.childFragmentManager.fragments.filterIsInstance<TorteRoDialogFragment2>().single()
        idleUntil { tortero.childFragmentManager.fragments.any { it is AwardDialogFragment && it.view != null } }
        val awardDialog = tortero.childFragmentManager.fragments.filterIsInstance<AwardDialogFragment>().single()
        assertEquals("${BackendServer.TIMING_TASK_AWARD}金豆", awardDialog.requireView().findViewById<TextView>(R.id.coin_price).text.toString())
        // The award dialog is closed so the task dialog's action button is reached next.
        awardDialog.dismiss()

        dialog()!!.findViewById<View>(R.id.action_button).performClick()
        // Claiming adds TIMING_TASK_AWARD to the user's 0 coins.
        idleUntil { backend.mineState(me).coins > 0 }

        assertEquals(BackendServer.TIMING_TASK_AWARD, backend.mineState(me).coins)
        // After the claim the badge goes away.
        idleUntil { !chat.binding.torteRoLayout.isShown }
        assertFalse(chat.binding.torteRoLayout.isShown)
    }

    @Test
    fun anAwardedGiftGoesToTheBackpackIsSentFromItAndTakenByTheHost() {
        backend.addGift("7", "玫瑰", 30)
        signIn(22, coins = 0)
        // The host's chat row will show this name.
        backend.accountByUid(me).nickName = "阿强"
        backend.finishTimingTask(me)
        val chat = openChat()
        idleUntil { chat.binding.torteRoLayout.isShown }
        chat.binding.torteRoLayout.performClick()
        fun dialog() = chat.childFragmentManager.fragments.filterIsInstance<TorteRoDialogFragment2>().firstOrNull()?.view
        // Waits until the list has a second cell before claiming.
        idleUntil { dialog()?.findViewById<RecyclerView>(R.id.award_list)?.findViewHolderForAdapterPosition(1) != null }
        dialog()!!.findViewById<View>(R.id.action_button).performClick()
        idleUntil { backend.mineState(me).coins > 0 }

        // The gift panel has the backpack with the award's gifts; each one sent leaves a gift row.
        chat.binding.imInput.findViewById<View>(R.id.im_input_gift).performClick()
        val gifts = chat.giftViewModel
        // The backpack list is filled from the claimed award.
        idleUntil { gifts.giftStateData.value?.storeList?.isNotEmpty() == true }
        val panel = chat.childFragmentManager.fragments.first { it is gift.SocialGiftDialog }.requireView()
        val tabs = panel.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        // The second tab is the backpack.
        assertEquals("背包", tabs.getTabAt(1)?.text)
        val rose = gifts.giftStateData.value!!.storeList.single()
        // With storeNum going from this count to 1 after one send and the tab gone after the
        // second, TIMING_TASK_GIFTS traces to 2.
        assertEquals("玫瑰" to BackendServer.TIMING_TASK_GIFTS, rose.name to rose.storeNum)
        gifts.selectedGift = rose
        panel.findViewById<View>(R.id.send_button).performClick()
        idleUntil { gifts.selectedGiftData.value?.storeNum == 1 }
        assertEquals(1, chat.mine(R.id.mine_gift_layout).size)
        panel.findViewById<View>(R.id.send_button).performClick()
        idleUntil { tabs.tabCount == 1 }
        assertEquals(2, chat.mine(R.id.mine_gift_layout).size)
        // Backpack gifts take no coins, so the balance stays at the award.
        assertEquals(BackendServer.TIMING_TASK_AWARD, backend.mineState(me).coins)

        // Her phone: the app signed in as 小美, the user's gift messages reaching her over IM.
        val sent = stored().filter { it.isCanIncludeExpansion }.map { it.content }
        val user = me
        // Tears down the user's screens and IM state and reconnects, so the host's main page waits
        // on a fresh connection.
        opened.asReversed().forEach { it.pause().stop().destroy() }
        opened.clear()
        InProcessImStore.get().reset()
        RongIMClient.getInstance().disconnect()
        AudioRingState.imConnectSuccess = false
        (RuntimeEnvironment.getApplication() as IvpApplication).mSdkInitializer.connectRongIM()
        // From here me is the host's uid.
        me = BackendSession.logIn(backend, peer.phone)
        EventBus.getDefault().postSticky(OnGetIdentityEvent(1))
        // Delivers content from the user with a fresh initial expansion, as her phone receives it.
        fun arrives(content: io.rong.imlib.model.MessageContent) = InProcessImStore.get().receive(Conversation.ConversationType.PRIVATE,
            "$user", "$user", content, System.currentTimeMillis(), initialGiftExpansion())
        sent.forEach(::arrives)
        val herChat = openChat("阿强")
        fun giftStatuses() = herChat.binding.recyclerMessageList.rows().mapNotNull { row -> row.findViewById<TextView>(R.id.peer_gift_status)?.takeIf { it.isShown } }
        // Both gifts must show a status she can tap.
        idleUntil { giftStatuses().size == 2 }
        giftStatuses().first().performClick()
        idleUntil { backend.mineState(me).diamonds > 0 }
        // The first rose taken credits its price, 30 diamonds.
        assertEquals(30L, backend.mineState(me).diamonds)

        // The same gift's message delivered again: it is taken already (101002).
        arrives(sent.first())
        // The repeat shows as a third gift row.
        idleUntil { giftStatuses().size == 3 }
        // Her next tap comes after the app's double-tap guard.
        idleUntil(1_000) { false }
        giftStatuses().last().performClick()
        idleUntil { ShadowToast.showedToast(herChat.getString(R.string.imi_im_gift_outofdata_or_received)) }
        assertTrue(ShadowToast.showedToast(herChat.getString(R.string.imi_im_gift_outofdata_or_received)))
        // The refused repeat credits nothing more.
        assertEquals(30L, backend.mineState(me).diamonds)
    }
}
