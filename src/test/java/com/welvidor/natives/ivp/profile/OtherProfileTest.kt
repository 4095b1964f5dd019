/*
 * Drives another user's profile screens against the BackendServer. fromVisitors logs a member in,
 * records a visit from the host, waits for Mine to show it, and opens the first row of the visitor
 * list. It then builds SocialProfileActivity from the intent that row started, waits for the
 * host's name and runs the test's action. Both activities are destroyed in nested finally blocks.
 * The profile's more menu is worked through moreMenu and tapInLatestDialog, and the remaining
 * tests open the profile pages by ARouter route instead. The results are read back from the
 * backend's follows, shields, visits and heart values, or from the screen.
 */
package com.welvidor.natives.ivp.profile

import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.social.OnGetIdentityEvent
import app.social.UserStore
import backend.BackendServer
import com.alibaba.android.arouter.launcher.ARouter
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.mainpage.mine.tapInLatestDialog
import com.welvidor.natives.ivp.member.visit.VisitorActivity
import com.welvidor.natives.ivp.profile.remark.RemarkActivity
import com.welvidor.natives.ivp.sdk.R
import com.welvidor.natives.ivp.R as IvpR
import com.welvidor.rongim.conversation.ConversationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.greenrobot.eventbus.EventBus

/**
 * Another user's profile, opened from Mine's visitor list and by its route: follow and unfollow,
 * shield, a remark and the CP popup, each reaching the backend stand-in or the local store.
 */
@RunWith(RobolectricTestRunner::class)
class OtherProfileTest {
    private lateinit var backend: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() {
        // The shield test posts OnGetIdentityEvent as a sticky event, and sticky events stay on
        // the default bus after the test. Removing it keeps it from reaching the next test's main
        // page.
        EventBus.getDefault().removeStickyEvent(OnGetIdentityEvent::class.java)
        BackendSession.close()
    }

    private fun <T : View> SocialProfileActivity.view(name: String): T = findViewById(resources.getIdentifier(name, "id", packageName))

    /** A member opens the profile of [host], who visited him, from Mine's visitor list; [act] runs on it. */
    private fun fromVisitors(phone: String, host: BackendServer.Account, act: (SocialProfileActivity, Int) -> Unit) {
        val uid = BackendSession.logIn(backend, phone)
        // Makes the viewer a member so the visitor row shows the real host and can be opened,
        // unlike the masked row a non-member gets.
        backend.mineState(uid).vipType = 1
        backend.addVisit(uid, host.uid)
        MineTab().use { mine ->
            idleUntil { mine.fragment()!!.requireView().findViewById<TextView>(R.id.tvMineVisitors).text.startsWith("1") }
            val visitors = Robolectric.buildActivity(VisitorActivity::class.java, mine.tap(R.id.tvMineVisitors)).setup()
            try {
                val list = visitors.get().findViewById<RecyclerView>(R.id.recyclerView)
                idleUntil { list.findViewHolderForAdapterPosition(0) != null }
                list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                // The row's click starts the profile; its recorded intent is replayed to build the
                // real activity.
                val profile = Robolectric.buildActivity(SocialProfileActivity::class.java, shadowOf(visitors.get()).nextStartedActivity).setup()
                try {
                    // Waiting for the host's nickname shows that the profile has loaded before the
                    // action runs.
                    idleUntil { profile.get().view<TextView>("name_text").text.toString() == host.nickName }
                    act(profile.get(), uid)
                } finally {
                    profile.pause().stop().destroy()
                }
            } finally {
                visitors.pause().stop().destroy()
            }
        }
    }

    private fun host(phone: String) = backend.addAccount(phone, "pw123456").apply {
        // The nickname is cut to six characters, for example "小雨13422000101" becomes "小雨1342".
        nickName = "小雨$phone".take(6)
        gender = "女"
    }

    private fun SocialProfileActivity.moreMenu(item: String) {
        // Opens the toolbar's "more" item by resource name; tapInLatestDialog then taps the named
        // entry in the dialog it shows.
        shadowOf(this).clickMenuItem(resources.getIdentifier("more", "id", packageName))
        tapInLatestDialog(item)
    }

    @Test
    fun followAndUnfollowFromTheVisitorListReachTheBackend() {
        val host = host("13422000101")
        fromVisitors("13422000102", host) { profile, uid ->
            profile.moreMenu("关注")
            idleUntil { ShadowToast.getTextOfLatestToast() == "关注成功" }
            assertTrue(backend.followsOf(uid).contains(host.uid))
            // After following, the same menu entry reads "已关注" and tapping it unfollows.
            profile.moreMenu("已关注")
            idleUntil { !backend.followsOf(uid).contains(host.uid) }
            assertFalse(backend.followsOf(uid).contains(host.uid))
        }
    }

    @Test
    fun shieldingPutsTheUserOnTheBlacklist() {
        val host = host("13422000103")
        // As the login screen does for a user, so that the main page fetches the IM key the IM service asks for.
        EventBus.getDefault().postSticky(OnGetIdentityEvent(0))
        fromVisitors("13422000104", host) { profile, uid ->
            idleUntil { UserStore.getImToken().isNotEmpty() }
            profile.moreMenu("屏蔽此人")
            // The first tap opens the menu entry's dialog, the second picks shield in it, and "确定"
            // confirms.
            tapInLatestDialog("屏蔽此人")
            tapInLatestDialog("确定")
            idleUntil { ShadowToast.getTextOfLatestToast() == "屏蔽成功" }
            assertTrue(backend.shields(uid, host.uid))
        }
    }

    @Test
    fun aRemarkTakesTheNamesPlace() {
        val host = host("13422000105")
        fromVisitors("13422000106", host) { profile, _ ->
            profile.moreMenu("设置备注名")
            // The menu starts RemarkActivity, which is built from that intent. Saving there must
            // update the still-open profile's name.
            val remark = Robolectric.buildActivity(RemarkActivity::class.java, shadowOf(profile).nextStartedActivity).setup()
            try {
                remark.get().findViewById<EditText>(app.resources.getIdentifier("edit_remark", "id", app.packageName)).setText("老同学")
                shadowOf(remark.get()).clickMenuItem(app.resources.getIdentifier("save_remark", "id", app.packageName))
                idleUntil { profile.view<TextView>("name_text").text.toString() == "老同学" }
            } finally {
                remark.pause().stop().destroy()
            }
            assertEquals("老同学", profile.view<TextView>("name_text").text.toString())
        }
    }

    @Test
    fun lookingAtAProfileIsAVisitAndShowsTheirTags() {
        val host = host("13422000113")
        // Tag id 1 is the host's only tag and is shown as "旅行".
        backend.settingsState(host.uid).tagIds.add(1)
        fromVisitors("13422000114", host) { profile, uid ->
            assertTrue(backend.mineState(host.uid).visitors.any { it[0] == uid.toLong() })
            idleUntil { profile.view<android.view.ViewGroup>("friend_tag_group").childCount > 0 }
            assertEquals("旅行", (profile.view<android.view.ViewGroup>("friend_tag_group").getChildAt(0) as TextView).text.toString())
        }
    }

    @Test
    fun theCpPopupNamesTheLevelTheHeartValueReached() {
        val host = host("13422000107")
        // The viewer's account is added first so that the heart value can be recorded against its
        // uid. fromVisitors then logs in with the same phone.
        val uid = backend.addAccount("13422000108", "pw123456").uid
        backend.addHeartValue(uid, host.uid, 950)
        fromVisitors("13422000108", host) { profile, _ ->
            profile.view<View>("cp_level_layout").performClick()
            val popup: PopupWindow = shadowOf(app).latestPopupWindow
            // A heart value of 950 between the two users is expected to name level 3, and the
            // popup's first child holds that text.
            assertEquals("CP等级 Lv.3 3级", ((popup.contentView as android.view.ViewGroup).getChildAt(0) as TextView).text.toString())
        }
    }

    @Test
    fun theRouteOpensTheProfile() {
        val host = host("13422000109")
        BackendSession.logIn(backend, "13422000110")
        // Navigating without a context starts the activity from the application, so the intent is
        // read from the application's shadow.
        ARouter.getInstance().build("/app/activity/social_profile").withInt("userId", host.uid).navigation()
        val intent = shadowOf(app).nextStartedActivity
        val profile = Robolectric.buildActivity(SocialProfileActivity::class.java, intent).setup()
        try {
            idleUntil { profile.get().view<TextView>("name_text").text.toString() == host.nickName }
            assertEquals(host.nickName, profile.get().view<TextView>("name_text").text.toString())
        } finally {
            profile.pause().stop().destroy()
        }
    }

    @Test
    fun aHostsProfilePageOpenedByItsRouteFollowsAndOpensTheChat() {
        val host = host("13422000111")
        val uid = BackendSession.logIn(backend, "13422000112")
        ARouter.getInstance().build("/app/activity/profile").withInt("userId", host.uid).navigation()
        val page = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        try {
            idleUntil { page.get().findViewById<TextView>(IvpR.id.nickname).text.toString() == host.nickName }
            val focus = page.get().findViewById<TextView>(IvpR.id.focus_button)
            focus.performClick()
            // The button's text turning to "已关注" marks the follow response as handled before the
            // backend is checked.
            idleUntil { focus.text.toString() == "已关注" }
            assertTrue(backend.followsOf(uid).contains(host.uid))
            page.get().findViewById<View>(IvpR.id.send_message).performClick()
            // The chat is only started, so the test checks the started intent's class instead of
            // building the activity.
            assertEquals(ConversationActivity::class.java.name, shadowOf(page.get()).nextStartedActivity.component!!.className)
        } finally {
            page.pause().stop().destroy()
        }
    }
}
