package app.call

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.audio.social.DatingListAdapter
import app.audio.social.DatingListFragment
import app.audiocall.BaseAudioCallFragment
import app.call.CallPhones.close
import app.call.CallPhones.fragments
import app.call.CallPhones.idle
import app.call.CallPhones.idleUntil
import app.call.CallPhones.laidOut
import app.call.CallPhones.openChat
import app.call.CallPhones.openNext
import app.call.CallPhones.startApp
import app.call.CallPhones.text
import app.call.CallPhones.view
import app.call.CallPhones.withText
import app.call.window.currentParams
import app.chat.ui.FeeHintDialog
import app.gift.svga.WxGiftDialogFragment
import backend.BackendServer
import com.lzf.easyfloat.EasyFloat
import com.welvidor.ivp.core.api.model.DatingItem
import com.welvidor.natives.ivp.audio.video.VideoCallActivity
import com.welvidor.natives.ivp.mainpage.MainActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/**
 * This app's user calls another from the dating list's call button (a video call): it rings, is
 * answered, talks, is charged by the minute, takes a gift, warns of a low balance, goes to the
 * floating window and back, and ends by hang-up, cancel, timeout or the coins running out; the
 * chat then shows its record, and its video button the host's price.
 */
@RunWith(RobolectricTestRunner::class)
class OutgoingCallTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
        // In the catalogue before any test's main page caches it (once).
        backend.addGift("1701", "玫瑰", 10)
    }

    @After
    fun tearDown() {
        currentParams = null
        BackendSession.close()
    }

    /**
     * Taps the call button of the dating list's first user, whose phone this [PeerPhone] becomes
     * (a new user is there, so the list is never empty).
     */
    private fun callFromDatingList(main: ActivityController<MainActivity>): Pair<PeerPhone, ActivityController<Activity>> {
        fun list(): RecyclerView? = main.get().supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DatingListFragment>().firstOrNull()
            ?.view?.findViewById(xiyuan.yiqizhumeng.com.R.id.recycler_view)
        idleUntil { list()?.findViewHolderForAdapterPosition(0) != null }
        val first = (list()!!.adapter as DatingListAdapter).data.first() as DatingItem
        val peer = PeerPhone(backend, backend.accountByUid(first.userId).phone)
        list()!!.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(xiyuan.yiqizhumeng.com.R.id.call).performClick()
        return peer to openNext()
    }

    /** The peer answers and joins the room: the call talks. */
    private fun connect(peer: PeerPhone, call: Activity): String {
        val inviteId = peer.lastCall()
        peer.answer(inviteId)
        idleUntil { call.view("hangup_button").isShown }
        peer.joinRoom(inviteId)
        idleUntil { backend.callState(inviteId) == "talking" }
        return inviteId
    }

    /** The call talks and its 礼物 button opens the gift panel. */
    private fun openGiftPanel(peer: PeerPhone, call: Activity): View {
        connect(peer, call)
        call.view("gift_button").performClick()
        return call.view("gift_container")
    }

    /** Picks the panel's gift shown with [text] and taps 赠送. */
    private fun send(panel: View, text: String) {
        panel.withText(text)!!.performClick()
        panel.withText("赠送")!!.performClick()
    }

    @Test
    fun aCallFromTheDatingListTalksAndIsChargedByTheMinute() {
        PeerPhone(backend, "13417000202")
        val main = startApp(backend, "13417000201", coins = 1000)
        val (peer, call) = callFromDatingList(main)
        try {
            assertTrue(call.get() is VideoCallActivity)
            assertEquals("视频通话正在呼叫中…", call.get().text("loading_text"))
            val earned = backend.mineState(peer.uid).diamonds
            val inviteId = connect(peer, call.get())
            idleUntil { call.get().text("duration_text").let { it.isNotEmpty() && it != "00:00" } }

            val price = backend.call(inviteId).price
            assertEquals(1000L - price, backend.mineState(backend.accountByPhone("13417000201").uid).coins)
            assertEquals(earned + price, backend.mineState(peer.uid).diamonds)
        } finally {
            close(call, main)
        }
    }

    @Test
    fun aGiftSentInTheCallReachesThePeer() {
        PeerPhone(backend, "13417000212")
        val main = startApp(backend, "13417000211", coins = 1000)
        backend.addGift("1702", "跑车", 2000)
        val (peer, call) = callFromDatingList(main)
        try {
            val panel = openGiftPanel(peer, call.get())
            idleUntil { panel.withText("玫瑰") != null }
            // A host without a WeChat id in force has no WeChat gift.
            assertNull(panel.withText("微信"))
            val diamonds = backend.mineState(peer.uid).diamonds
            val me = backend.accountByPhone("13417000211").uid
            val coins = backend.mineState(me).coins
            send(panel, "玫瑰")
            idleUntil { backend.callSignalsTo(peer.uid).contains(20) }

            assertEquals("1701", backend.lastCallSignalTo(peer.uid).get("giftSn").asString)
            assertEquals(coins - 10, backend.mineState(me).coins)
            // The host earns the gift as from a gift in the chat, and her gift income lists it.
            assertEquals(diamonds + 10, backend.mineState(peer.uid).diamonds)
            val income = peer.post("v1/income/getGift", JSONObject().put("pageSize", 10)).getJSONObject("data").getJSONArray("list")
            assertEquals(1701, income.getJSONObject(0).getInt("giftSn"))
            // The gift plays on the caller's screen: its player fetches the gift's animation.
            val screen = fragments((call.get() as FragmentActivity).supportFragmentManager).filterIsInstance<BaseAudioCallFragment>().first()
            idleUntil { screen.callStatusView?.downloadTask != null }
            assertTrue(screen.callStatusView!!.downloadTask.fileInfos[0].path.endsWith("1701.zip"))

            // A gift the coins don't cover is refused (100401) and charges nothing.
            send(panel, "跑车")
            idleUntil { ShadowToast.showedToast("余额不足") }
            assertTrue(ShadowToast.showedToast("余额不足"))
            assertEquals(coins - 10, backend.mineState(me).coins)
            assertEquals(1, backend.callSignalsTo(peer.uid).count { it == 20 })
        } finally {
            close(call, main)
        }
    }

    /** The WeChat gift is offered in a call only with a host whose id is in force, and hands it over. */
    @Test
    fun theCallsWeChatGiftHandsTheSenderTheHostsId() {
        PeerPhone(backend, "13417000214")
        val main = startApp(backend, "13417000213", coins = 1000)
        val (peer, call) = callFromDatingList(main)
        backend.setWeiXin(peer.uid, "xiaomei_88")
        try {
            val panel = openGiftPanel(peer, call.get())
            idleUntil { panel.withText("微信") != null }
            val diamonds = backend.mineState(peer.uid).diamonds
            val me = backend.accountByPhone("13417000213").uid
            val coins = backend.mineState(me).coins
            send(panel, "微信")
            var dialog: View? = null
            idleUntil { dialog = fragments((call.get() as FragmentActivity).supportFragmentManager).filterIsInstance<WxGiftDialogFragment>().firstOrNull()?.view; dialog != null }

            assertEquals("xiaomei_88", (dialog!!.findViewById<TextView>(xiyuan.yiqizhumeng.com.R.id.wx_text)).text.toString())
            assertEquals(coins - BackendServer.WX_GIFT_PRICE, backend.mineState(me).coins)
            // The host earns the WeChat gift's share with its send.
            assertEquals(diamonds + BackendServer.WX_GIFT_PRICE * 72 / 100, backend.mineState(peer.uid).diamonds)
        } finally {
            close(call, main)
        }
    }

    @Test
    fun aBackpackGiftSentInTheCallReachesThePeerAndCostsNoCoins() {
        PeerPhone(backend, "13417000216")
        val main = startApp(backend, "13417000215", coins = 1000)
        val me = backend.accountByPhone("13417000215").uid
        backend.putInBackpack(me, "1701", 2)
        val (peer, call) = callFromDatingList(main)
        try {
            val panel = openGiftPanel(peer, call.get())
            idleUntil { panel.withText("×2") != null }
            val diamonds = backend.mineState(peer.uid).diamonds
            val coins = backend.mineState(me).coins
            // The dating list's first host may have had gifts in an earlier test's call.
            val gifts = backend.callSignalsTo(peer.uid).count { it == 20 }
            send(panel, "×2")
            idleUntil { backend.callSignalsTo(peer.uid).count { it == 20 } > gifts }

            assertEquals("1701", backend.lastCallSignalTo(peer.uid).get("giftSn").asString)
            assertEquals(diamonds + 10, backend.mineState(peer.uid).diamonds)
            assertEquals(coins, backend.mineState(me).coins)
            idleUntil { panel.withText("×1") != null }
            assertNotNull(panel.withText("×1"))
        } finally {
            close(call, main)
        }
    }

    @Test
    fun hangingUpEndsTheCallOnBothPhones() {
        PeerPhone(backend, "13417000222")
        val main = startApp(backend, "13417000221", coins = 1000)
        val (peer, call) = callFromDatingList(main)
        try {
            val inviteId = connect(peer, call.get())
            call.get().view("hangup_button").performClick()
            ShadowDialog.getLatestDialog().window!!.decorView.withText("挂断")!!.performClick()
            idleUntil { call.get().isFinishing && backend.callState(inviteId) == "ended" }

            assertTrue(call.get().isFinishing)
            assertEquals(15, backend.callSignalsTo(peer.uid).last())
            // The closed call screen uploads its event log with the storage credential it asks for.
            call.pause().stop().destroy()
            idleUntil { backend.storedPaths().any { it.contains("/log/") } }
            assertTrue(backend.storedPaths().any { it.contains("/log/") })
            assertFalse(ShadowToast.showedToast("网络出错，请稍后再试"))
            // The chat with the peer, opened from the Messages tab, shows the call's record.
            val chat = openChat(main, peer.account.nickName)
            try {
                val list = chat.get().view("recycler_message_list") as RecyclerView
                idleUntil { list.laidOut().withText("视频通话 1分钟") != null }
                assertTrue(list.withText("视频通话 1分钟")!!.isShown)
            } finally {
                close(chat)
            }
        } finally {
            close(call, main)
        }
    }

    /** Coins for one minute: once it is charged, the banner counts down the seconds the server gives. */
    @Test
    fun aLowBalanceShowsTheSecondsLeft() {
        PeerPhone(backend, "13417000232")
        val main = startApp(backend, "13417000231", coins = 50)
        val (peer, call) = callFromDatingList(main)
        try {
            connect(peer, call.get())
            val me = backend.accountByPhone("13417000231").uid
            idleUntil { call.get().view("insufficient_layout").isShown }

            val seconds = backend.lastCallSignalTo(me).get("lessTime").asInt
            assertTrue(seconds in 55..60)
            assertTrue(call.get().text("remain_text") in listOf("${seconds}s", "${seconds - 1}s"))
        } finally {
            close(call, main)
        }
    }

    @Test
    fun theCallerCancelsBeforeAnAnswer() {
        PeerPhone(backend, "13417000242")
        val main = startApp(backend, "13417000241", coins = 1000)
        val (peer, call) = callFromDatingList(main)
        try {
            call.get().view("cancel_button").performClick()
            idleUntil { call.get().isFinishing }

            assertEquals("cancelled", backend.callState(peer.lastCall()))
            assertEquals(12, backend.callSignalsTo(peer.uid).last())
        } finally {
            close(call, main)
        }
    }

    @Test
    fun anUnansweredCallTimesOutAfter30Seconds() {
        PeerPhone(backend, "13417000252")
        val main = startApp(backend, "13417000251", coins = 1000)
        val (peer, call) = callFromDatingList(main)
        try {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
            assertEquals("calling", backend.callState(peer.lastCall()))
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            idleUntil { backend.callState(peer.lastCall()) == "timeout" }

            assertEquals("timeout", backend.callState(peer.lastCall()))
            assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.withText("对方正忙，暂时无法接通！") != null)
        } finally {
            close(call, main)
        }
    }

    /** Too few coins for a minute of the peer's price: no call, the balance dialog instead. */
    @Test
    fun aCallShortOfCoinsIsNotPlaced() {
        PeerPhone(backend, "13417000262")
        val main = startApp(backend, "13417000261", coins = 0)
        try {
            fun list(): RecyclerView? = main.get().supportFragmentManager.fragments
                .flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DatingListFragment>().firstOrNull()
                ?.view?.findViewById(xiyuan.yiqizhumeng.com.R.id.recycler_view)
            idleUntil { list()?.findViewHolderForAdapterPosition(0) != null }
            list()!!.findViewHolderForAdapterPosition(0)!!.itemView
                .findViewById<View>(xiyuan.yiqizhumeng.com.R.id.call).performClick()
            idleUntil { ShadowDialog.getLatestDialog() != null }

            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertNull(shadowOf(CallPhones.app).nextStartedActivity)
        } finally {
            close(main)
        }
    }

    @Test
    fun theCallGoesToTheFloatingWindowAndBack() {
        PeerPhone(backend, "13417000272")
        val main = startApp(backend, "13417000271", coins = 1000)
        val (peer, call) = callFromDatingList(main)
        try {
            val inviteId = connect(peer, call.get())
            // The mic is muted before the call goes to the window, and stays muted when it comes back.
            call.get().view("mic_button").performClick()
            ShadowSettings.setCanDrawOverlays(true)
            call.get().view("float_window_button").performClick()
            idleUntil { EasyFloat.isShow("window_video") }
            assertTrue(call.get().isFinishing)
            call.pause().stop().destroy()
            idle(500)
            assertEquals("talking", backend.callState(inviteId))

            val windowManager = CallPhones.app.getSystemService(WindowManager::class.java)
            val window = Shadow.extract<ShadowWindowManagerImpl>(windowManager).views
                .firstNotNullOf { it.findViewById<View>(xiyuan.yiqizhumeng.com.R.id.window_video) }
            window.performClick()
            val back = openNext()
            try {
                assertTrue(back.get() is VideoCallActivity)
                idleUntil { back.get().view("hangup_button").isShown }
                assertTrue(!EasyFloat.isShow("window_video"))
                assertEquals("talking", backend.callState(inviteId))
                assertTrue(fragments((back.get() as FragmentActivity).supportFragmentManager).filterIsInstance<BaseAudioCallFragment>().single().isMicMuted)
            } finally {
                close(back)
            }
        } finally {
            close(call, main)
        }
    }

    @Test
    fun thePeerReportedFromTheCallIsReportedAtTheBackend() {
        PeerPhone(backend, "13417000292")
        val main = startApp(backend, "13417000291", coins = 1000)
        val (peer, call) = callFromDatingList(main)
        try {
            connect(peer, call.get())
            call.get().view("more_action").performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(com.welvidor.natives.ivp.sdk.R.id.btn_positiveButton).performClick()
            idleUntil { backend.reportsAbout(peer.uid).isNotEmpty() }

            assertEquals(1, backend.reportsAbout(peer.uid).size)
        } finally {
            close(call, main)
        }
    }

    /** Coins for one minute at the host's 50: once that minute is over the server ends the call on both phones. */
    @Test
    fun theCallEndsOnBothPhonesWhenTheCoinsRunOut() {
        PeerPhone(backend, "13417000282")
        val main = startApp(backend, "13417000281", coins = 60)
        val (peer, call) = callFromDatingList(main)
        try {
            val inviteId = connect(peer, call.get())
            idleUntil { call.get().view("insufficient_layout").isShown }
            // The paid minute is over: the app's next call heartbeat finds the next one unpaid.
            backend.call(inviteId).talkStart -= 60_000
            idleUntil { call.get().isFinishing }

            assertTrue(call.get().isFinishing)
            assertEquals("ended", backend.callState(inviteId))
            assertEquals(16, backend.callSignalsTo(peer.uid).last())
            assertEquals(10L, backend.mineState(backend.accountByPhone("13417000281").uid).coins)
        } finally {
            close(call, main)
        }
    }

    /** The chat's video button first shows the fee hint, with the host's own price a minute. */
    @Test
    fun theChatsVideoFeeHintShowsTheHostsPrice() {
        app.common.AppConfig.getInstance().putBoolean("hide_fee", false)
        val host = PeerPhone(backend, "13417000352")
        val main = startApp(backend, "13417000351", coins = 1000)
        backend.chatFrom(host.uid, backend.accountByPhone("13417000351").uid, "你好")
        val chat = openChat(main, host.account.nickName)
        try {
            chat.get().view("im_input_video_call").performClick()
            fun hint() = fragments((chat.get() as FragmentActivity).supportFragmentManager).filterIsInstance<FeeHintDialog>().firstOrNull()?.view
            idleUntil { hint() != null }

            assertEquals("视频通话${backend.chargePriceOf(host.uid, 3)}金豆/分钟", (hint()!!.withText("视频通话") as TextView).text.toString())
        } finally {
            close(chat, main)
        }
    }
}
