/*
 * Runs the chat room features through the app's real screens, with a second account driven
 * directly against BackendServer by PeerPhone. signIn starts the app for one user, waits until IM
 * has joined a room, and prepares a funded peer. openRoomFromBanner has that peer send a packet,
 * so the moments tab shows the banner that leads into ChatRoomActivity. Every screen opened is
 * added to opened and closed in reverse order in tearDown. Rows are read by forcing a measure and
 * layout of the message list, and balances are checked on the backend's mine state.
 */
package com.welvidor.rongim.chatroom

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.call.CallPhones.close
import app.call.CallPhones.idle
import app.call.CallPhones.idleUntil
import app.call.CallPhones.openNext
import app.call.CallPhones.startApp
import app.call.PeerPhone
import app.chatroom.hilt.ChatRoomFragment
import app.common.FastClickGuard
import backend.BackendServer
import com.welvidor.natives.ivp.mainpage.MainActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.rongim.R
import com.welvidor.rongim.redpacket.grab.GrabRedPacketResultActivity
import com.welvidor.rongim.redpacket.rank.RedPacketRankActivity
import com.welvidor.rongim.redpacket.send.RedPacketActivity
import io.rong.imlib.InProcessImStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import qs.RedPacketDialog

/**
 * The chat room (相亲广场) under the manifest's IvpApplication: another member's red packet shows
 * its banner on the moments tab, the banner opens the room, and each job runs from the room's own
 * views; the other member speaks to the backend stand-in over HTTP, which publishes to the room.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomTest {
    private lateinit var backend: BackendServer
    /**
     * Controllers in the order they were opened. Each test calls signIn first, so the first entry
     * is the MainActivity from startApp, which openRoomFromBanner relies on.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * Uid of the signed-in app user, filled in by signIn.
     */
    private var me = 0

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() {
        // Closed newest first, so each screen goes before the one beneath it.
        close(*opened.asReversed().toTypedArray())
        BackendSession.close()
    }

    /** Signs the app in as user n, and another member who has written a red packet to the room. */
    private fun signIn(n: Int, coins: Long = 1000): PeerPhone {
        // For n = 1 the format gives 13416000101 for the app user and 13416000102 for the peer, so
        // each test has its own accounts. coins is the app user's starting balance.
        opened += startApp(backend, "134160%03d01".format(n), coins)
        // The app joins the room (its id comes with the IM token) once IM has connected.
        idleUntil { (InProcessImStore::class.java.getDeclaredField("joinedRooms").apply { isAccessible = true }.get(InProcessImStore.get()) as Set<*>).isNotEmpty() }
        me = backend.accountByPhone("134160%03d01".format(n)).uid
        val peer = PeerPhone(backend, "134160%03d02".format(n))
        // The rows checked later expect this nickname for the peer.
        peer.account.nickName = "小美"
        // The peer starts with 100_000 coins; after the banner's 10_000 packet, 90_000 remain.
        backend.setBalance(peer.uid, 100_000, 0)
        return peer
    }

    /**
     * Returns the unisn the backend gives the new packet, which a later test uses to post a snatch
     * by a third member.
     */
    private fun PeerPhone.sendRedPacket(coin: Int, num: Int): String =
        post("v1/redpackage/send", JSONObject().put("coin", coin).put("num", num).put("msg", "恭喜发财"))
            .getJSONObject("data").getString("unisn")

    /**
     * atUid 0 sends a plain message. The text is URL-encoded because it travels in the query
     * string.
     */
    private fun PeerPhone.say(text: String, atUid: Int = 0) =
        post("v1/chatroom/message/send?targetId=$atUid&chatId=1&msg=${java.net.URLEncoder.encode(text, "UTF-8")}&type=0&duration=0", JSONObject())

    private fun <T : android.app.Activity> next(): T {
        // Zeroes the static lastClickTime of FastClickGuard before each screen-opening step, so a
        // time kept from an earlier tap, or from an earlier test, does not count against this one.
        FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        @Suppress("UNCHECKED_CAST")
        return (openNext().also { opened += it }.get() as T)
    }

    /** The peer's red packet shows its banner on the moments tab; a tap on it opens the room. */
    private fun openRoomFromBanner(peer: PeerPhone): ChatRoomFragment {
        // Relies on signIn having put MainActivity first in opened.
        val main = opened.first().get() as MainActivity
        main.findViewById<View>(R.id.action_page_state).performClick()
        var banner: ViewGroup? = null
        // The container is looked up again on each round, until the moments page has it in its
        // view tree.
        idleUntil { banner = main.findViewById(R.id.redPacketBannerContainer); banner != null }
        // The packet, 10_000 coins split into 8 shares, is sent only after the container exists,
        // so the banner has a view to land in.
        peer.sendRedPacket(10_000, 8)
        idleUntil { banner!!.childCount > 0 }
        banner!!.getChildAt(0).performClick()
        val room = next<ChatRoomActivity>()
        var fragment: ChatRoomFragment? = null
        idleUntil {
            fragment = room.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().firstOrNull()
            // Waits for both the fragment's view and at least one row, which is the peer's packet.
            fragment?.view != null && fragment!!.rows().isNotEmpty()
        }
        return fragment!!
    }

    private fun ChatRoomFragment.list(): RecyclerView = requireView().findViewById(R.id.message_list)

    private fun ChatRoomFragment.rows(): List<View> {
        val list = list()
        // An exact size of 1080 by 4000 makes the RecyclerView lay out its children under
        // Robolectric. Rows are only the children laid out, not every adapter item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.children.toList()
    }

    /**
     * Returns empty when the view is missing or not shown, so hidden fields read as empty text.
     */
    private fun View.text(id: Int): String = findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString().orEmpty()

    private fun ChatRoomFragment.texts() = rows().map { it.text(R.id.message_content) }.filter { it.isNotEmpty() }

    /**
     * Picks the first row whose packet layout is shown, and throws NoSuchElementException when
     * there is none.
     */
    private fun ChatRoomFragment.packet(): View = rows().first { it.findViewById<View>(R.id.red_packet_layout).isShown }
        .findViewById(R.id.red_packet_layout)

    private fun ChatRoomFragment.send(text: String) {
        requireView().findViewById<EditText>(R.id.im_input_edit).setText(text)
        requireView().findViewById<View>(R.id.im_input_send).performClick()
    }

    @Test
    fun aRedPacketBannerOpensTheRoomWithThePacket() {
        val peer = signIn(1)
        val room = openRoomFromBanner(peer)

        // single() proves the room holds only the banner's packet row.
        assertEquals("恭喜发财", room.rows().single().text(R.id.wishes))
        assertEquals("小美", room.rows().single().text(R.id.message_nickname))
        // 100_000 − 10_000 = 90_000 left on the peer's balance.
        assertEquals(90_000L, backend.mineState(peer.uid).coins)
    }

    @Test
    fun aTextSentToTheRoomShowsAndAnotherMembersTextArrives() {
        val peer = signIn(2)
        // vipType 1 makes the user a member; the test without membership leaves it unset and sees
        // sending refused.
        backend.mineState(me).vipType = 1
        val room = openRoomFromBanner(peer)

        room.send("大家好")
        idleUntil { room.texts().contains("大家好") }
        peer.say("欢迎欢迎")
        idleUntil { room.texts().contains("欢迎欢迎") }

        // The peer's later message comes first in the list's child order, above the user's own
        // message.
        assertEquals(listOf("欢迎欢迎", "大家好"), room.texts())
        assertEquals("小美", room.rows().first().text(R.id.message_nickname))
        // One's own row carries one's own name, known from the main page's start.
        assertEquals(backend.accountByUid(me).nickName, room.rows().first { it.text(R.id.message_content) == "大家好" }.text(R.id.message_nickname))
    }

    @Test
    fun withoutMembershipOrMessagesLeftTheRoomOffersMembershipAndPublishesNothing() {
        val peer = signIn(3)
        val room = openRoomFromBanner(peer)

        room.send("大家好")
        idleUntil { latestDialogTexts().contains("开通会员后才能发言") }
        // Idles a further 500 before checking, so a late publish would have time to show in the
        // list.
        idle(500)

        assertTrue(latestDialogTexts().contains("开通会员后才能发言"))
        assertTrue(room.texts().isEmpty())
    }

    private fun latestDialogTexts(): List<String> {
        // Gives an empty list when no dialog has been shown.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() ?: return emptyList()
        // Collects each TextView's text, depth first, through nested ViewGroups; other views add
        // nothing.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> view.children.flatMap { texts(it) }.toList()
            else -> emptyList()
        }
        return texts(dialog.window!!.decorView)
    }

    @Test
    fun aRedPacketSentFromTheRoomIsChargedAndShowsInTheRoom() {
        // Starts with 30_000 coins. Sending the screen's packet leaves 20_000, so 10_000 is
        // charged.
        val peer = signIn(4, coins = 30_000)
        val room = openRoomFromBanner(peer)

        room.requireView().findViewById<View>(R.id.im_input_red_packet).performClick()
        val screen = next<RedPacketActivity>()
        // Waits for the balance to load before tapping send.
        idleUntil { screen.findViewById<TextView>(R.id.balance_text).text.isNotEmpty() }
        screen.findViewById<View>(R.id.send_button).performClick()
        idleUntil { screen.isFinishing }
        // Two rows are expected: the peer's packet and the one just sent.
        idleUntil { room.rows().size == 2 }

        assertEquals(20_000L, backend.mineState(me).coins)
        assertEquals(me, backend.redPackets().last().senderUid)
        // Mine: on my side, with the earned messages in the input's hint.
        assertEquals(2, room.rows().count { it.findViewById<View>(R.id.red_packet_layout).isShown })
        // The hint shows how many messages the packet earned, five here.
        assertEquals("还可发言5条", room.requireView().findViewById<EditText>(R.id.im_input_edit).hint.toString())
    }

    @Test
    fun aRedPacketLargerThanTheBalanceIsRefused() {
        // 5_000 is below the 10_000 the same send costs in the test above, so the send is refused.
        val peer = signIn(5, coins = 5_000)
        val room = openRoomFromBanner(peer)

        room.requireView().findViewById<View>(R.id.im_input_red_packet).performClick()
        val screen = next<RedPacketActivity>()
        idleUntil { screen.findViewById<TextView>(R.id.balance_text).text.isNotEmpty() }
        screen.findViewById<View>(R.id.send_button).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertEquals(5_000L, backend.mineState(me).coins)
        // Only the peer's packet row remains; nothing was added.
        assertEquals(1, room.rows().size)
    }

    @Test
    fun aMemberGrabsThePacketAndSeesTheResultAndTheRank() {
        val peer = signIn(6)
        val room = openRoomFromBanner(peer)

        // Tapping an unopened packet shows RedPacketDialog as a child fragment of the room, not as
        // a new screen.
        room.packet().performClick()
        idleUntil { room.childFragmentManager.fragments.any { it is RedPacketDialog } }
        val dialog = room.childFragmentManager.fragments.filterIsInstance<RedPacketDialog>().single()
        dialog.requireView().findViewById<View>(R.id.open_button).performClick()
        val result = next<GrabRedPacketResultActivity>()
        idleUntil { result.findViewById<TextView>(R.id.summary_text).text.isNotEmpty() }

        // 1000 starting coins + 1250 grabbed = 2_250.
        assertEquals(2_250L, backend.mineState(me).coins)
        assertEquals("已领取1/8, 共1250/10000金豆", result.findViewById<TextView>(R.id.summary_text).text.toString())
        assertTrue(result.findViewById<TextView>(R.id.tip_text).text.startsWith("1250"))
        // Back in the room: the grab is counted, the sender's entry is at the side, the rank lists me.
        close(opened.removeAt(opened.size - 1))
        val side = room.requireView().findViewById<ViewGroup>(R.id.side_entries_container)
        // user_num shows how many have grabbed, one person here; the side container also has to
        // gain its entry.
        idleUntil { room.rows().single().text(R.id.user_num) == "1人" && side.childCount > 0 }
        assertTrue(side.getChildAt(0) is RedPacketQuickReplyView)
        room.requireView().findViewById<View>(R.id.red_packet_rank_entry).performClick()
        val rank = next<RedPacketRankActivity>().window.decorView
        val found = ArrayList<View>()
        idleUntil {
            // The decor view is measured and laid out again on each round, and found is cleared
            // before every search, so only the current layout counts.
            rank.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            rank.layout(0, 0, 1080, 4000)
            rank.findViewsWithText(found.apply { clear() }, "用户$me", View.FIND_VIEWS_WITH_TEXT)
            found.isNotEmpty()
        }
        assertTrue(found.isNotEmpty())
    }

    @Test
    fun aPacketAlreadyGrabbedOrEmptiedOpensItsResultWithoutPayingAgain() {
        val peer = signIn(7)
        val room = openRoomFromBanner(peer)
        room.packet().performClick()
        idleUntil { room.childFragmentManager.fragments.any { it is RedPacketDialog } }
        room.childFragmentManager.fragments.filterIsInstance<RedPacketDialog>().single()
            .requireView().findViewById<View>(R.id.open_button).performClick()
        // The result screen is finished at once; only the grab it made matters here.
        next<GrabRedPacketResultActivity>().finish()
        idleUntil { room.rows().first().text(R.id.user_num) == "1人" }

        // Grabbed already: the packet opens its result, and nothing more is paid.
        room.packet().performClick()
        // This time next() opens the result screen directly, with no dialog in between.
        val again = next<GrabRedPacketResultActivity>()
        idleUntil { again.findViewById<TextView>(R.id.summary_text).text.isNotEmpty() }
        assertEquals(2_250L, backend.mineState(me).coins)
        // Exactly one grab on the packet shows the second tap paid nothing.
        assertEquals(1, backend.redPacket(backend.redPackets().last().unisn).grabs.size)

        // Emptied by another member before me: its result says so.
        val other = PeerPhone(backend, "13416000703")
        // A single share, so the other member's snatch empties it.
        val unisn = peer.sendRedPacket(10_000, 1)
        other.post("v1/redpackage/snatch", JSONObject().put("unisn", unisn))
        // The newer packet sits first, and its user_num counts the other member's single grab.
        idleUntil { room.rows().size == 2 && room.rows().first().text(R.id.user_num) == "1人" }
        room.rows().first().findViewById<View>(R.id.red_packet_layout).performClick()
        val empty = next<GrabRedPacketResultActivity>()
        idleUntil { empty.findViewById<TextView>(R.id.summary_text).text.isNotEmpty() }
        assertEquals("来晚了，红包已被抢空", empty.findViewById<TextView>(R.id.tip_text).text.toString())
        // Still 2_250: the emptied packet paid nothing.
        assertEquals(2_250L, backend.mineState(me).coins)
    }

    @Test
    fun theAtMeListShowsTheMessagesThatMentionMe() {
        val peer = signIn(8)
        val room = openRoomFromBanner(peer)

        // atUid = me marks the message as one that mentions the app user.
        peer.say("@用户$me 你好呀", atUid = me)
        val side = room.requireView().findViewById<ViewGroup>(R.id.side_entries_container)
        // An entry appears at the side once the mention has arrived.
        idleUntil { side.childCount > 0 }
        side.getChildAt(0).performClick()
        val list = next<AtMeActivity>().findViewById<RecyclerView>(R.id.message_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        assertEquals(1, list.adapter!!.itemCount)
        // Laid out at 1080 by 2000 so that the first item exists as a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        assertEquals("@用户$me 你好呀", list.getChildAt(0).text(R.id.message_content))
        assertEquals("小美", list.getChildAt(0).text(R.id.message_nickname))
    }
}
