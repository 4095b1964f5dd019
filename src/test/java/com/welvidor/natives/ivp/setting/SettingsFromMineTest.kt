/*
 * Reaches the settings screens through MineTab and checks what their controls change at the
 * backend and in the app's stored state. fromMine taps a Mine entry until it opens a screen,
 * builds that activity from the intent, runs the body and destroys the screen in a finally block.
 * inSettings also waits for the version label, as a sign that the settings page has loaded.
 * tearDown clears sticky EventBus events, the in-process IM store and the ring-state flag, so
 * identity and connection state from one test do not reach the next. Most checks poll with
 * MineTab's idleUntil and then assert.
 */
package com.welvidor.natives.ivp.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.RoomApi
import app.blacklist.ShieldRepository
import app.im.util.AccountRepository
import app.social.OnGetIdentityEvent
import app.social.UserStore
import backend.BackendServer
import com.welvidor.natives.ivp.IvpApplication
import com.welvidor.natives.ivp.IvpSettingActivity
import app.chat.AudioRingState
import app.chat.RongIMConnectionStatusEvent as ConnectionStatusEvent
import io.rong.imlib.InProcessImStore
import com.welvidor.ivp.login.login.LoginActivity
import com.welvidor.natives.ivp.account.AccountManagerActivity
import com.welvidor.natives.ivp.mainpage.MainActivity
import com.welvidor.natives.ivp.mainpage.charge.ChargeSettingActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.mainpage.mine.composeNode
import com.welvidor.natives.ivp.mainpage.mine.tapCompose
import com.welvidor.natives.ivp.mainpage.mine.typeCompose
import com.welvidor.natives.ivp.sdk.R
import com.welvidor.natives.ivp.setting.privatesetting.PrivateSettingActivity
import com.welvidor.natives.ivp.ui.NewSettingCheckBoxItem
import com.welvidor.natives.ivp.ui.SettingCheckBoxItem
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The settings and the private settings, opened from Mine once its header has loaded: each switch
 * saved at the backend stand-in, log-out, a switch of account back to the main page, About and
 * feedback; the blacklist the main page fetches.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsFromMineTest {
    private lateinit var backend: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() {
        // Sticky events stay on the bus after the test; a later main page would otherwise receive
        // this identity at once.
        EventBus.getDefault().removeStickyEvent(OnGetIdentityEvent::class.java)
        EventBus.getDefault().removeStickyEvent(ConnectionStatusEvent::class.java)
        // Resets the IM store and connection flag that the blacklist and price tests bring up
        // through IM.
        InProcessImStore.get().reset()
        AudioRingState.imConnectSuccess = false
        BackendSession.close()
    }

    private fun <T : View> Activity.view(name: String): T = findViewById(resources.getIdentifier(name, "id", packageName))

    /** Taps Mine's [entry] once its header has loaded and starts the screen it opens; [act] runs on it. */
    private fun <T : Activity> fromMine(entry: Int, type: Class<T>, act: (T) -> Unit) {
        MineTab().use { mine ->
            val screen = Robolectric.buildActivity(type, mine.tapUntilOpened(entry)).setup()
            try {
                act(screen.get())
            } finally {
                screen.pause().stop().destroy()
            }
        }
    }

    private fun inSettings(act: (IvpSettingActivity) -> Unit) = fromMine(R.id.itemSetting, IvpSettingActivity::class.java) { settings ->
        idleUntil { settings.view<TextView>("tv_version").text.isNotEmpty() }
        act(settings)
    }

    @Test
    fun theSwitchesAreSavedAtTheBackend() {
        val uid = BackendSession.logIn(backend, "13422000601")
        val state = backend.settingsState(uid)
        inSettings { settings ->
            val push = settings.view<SettingCheckBoxItem>("item_push").checkBox
            push.performClick()
            // pushFlag is the reverse of the box: checked means 0 and unchecked means 1, so a box
            // that becomes checked should save 0. The wait also covers the success toast.
            idleUntil { state.pushFlag == (if (push.isChecked) 0 else 1) && ShadowToast.getTextOfLatestToast() == "设置成功" }
            assertEquals(if (push.isChecked) 0 else 1, state.pushFlag)

            val notify = settings.view<SettingCheckBoxItem>("item_notify").checkBox
            val notifyWas = notify.isChecked
            notify.performClick()
            // notifyMode follows the state before the click: a box that was checked (now
            // unchecked) saves 1, and one that was unchecked saves 0.
            idleUntil { state.notifyMode == (if (notifyWas) 1 else 0) }
            assertEquals(if (notifyWas) 1 else 0, state.notifyMode)

            val recommend = settings.view<SettingCheckBoxItem>("item_private").checkBox
            val recommendWas = recommend.isChecked
            // Before the click, recommendSetup already matches the box: checked is 1 and unchecked
            // is 0.
            assertEquals(if (recommendWas) 1 else 0, state.recommendSetup)
            recommend.performClick()
            // Waits for the box to flip, after which the backend must hold the matching value.
            idleUntil { recommend.isChecked != recommendWas }
            assertEquals(if (recommend.isChecked) 1 else 0, state.recommendSetup)
        }
    }

    /** 退出登录 closes the settings, and the main page it returns to opens the login screen. */
    @Test
    fun logOutEndsAtTheLoginScreen() {
        BackendSession.logIn(backend, "13422000602")
        MineTab().use { mine ->
            val settings = Robolectric.buildActivity(IvpSettingActivity::class.java, mine.tapUntilOpened(R.id.itemSetting)).setup()
            // Pausing and stopping the main page stands for the settings screen covering it.
            mine.main.pause().stop()
            settings.get().view<View>("btn_login_out").performClick()
            idleUntil { settings.get().isFinishing }
            settings.pause().stop().destroy()
            // Bringing the main page back to the front is what lets it notice the log-out and
            // finish.
            mine.main.start().resume()
            idleUntil { mine.main.get().isFinishing }
            // A uid of -1 shows that the stored login was cleared.
            assertEquals(-1, UserStore.getUid())
            assertTrue(mine.main.get().isFinishing)
            // Drains every screen the app has started into a list of class names; the list is
            // printed if the check fails.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
            assertTrue(started.toString(), LoginActivity::class.java.name in started)
        }
    }

    /** The update check sends the app's own version, so the current build is offered nothing. */
    @Test
    fun theUpdateCheckFindsTheCurrentBuildUpToDate() {
        BackendSession.logIn(backend, "13422000610")
        inSettings { settings ->
            ShadowDialog.reset()
            settings.view<View>("ll_check_update").performClick()
            idleUntil { ShadowDialog.getLatestDialog() != null }
            val shown = ArrayList<View>()
            // Searches the dialog's whole view tree for the up-to-date text.
            ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(shown, "当前已是最新版本", View.FIND_VIEWS_WITH_TEXT)
            assertEquals(1, shown.size)
        }
    }

    @Test
    fun aSwitchedAccountIsSignedInAndTheMainPageStartsAgain() {
        backend.addAccount("13422000603", "pw123456").apply {
            gender = "男"
            // The avatar URL points at the running backend's base address.
            avatar = BackendServer.baseUrl() + "avatar/1.png"
        }
        var json: JSONObject? = null
        // A real login request (request code 2173) supplies the JSON that the saved account is
        // built from.
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to "13422000603", "password" to "pw123456"), 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        // The account signed in on this phone before, as the login screen keeps it.
        AccountRepository.saveAccountFromJson(json!!, "13422000603", "pw123456", true, "")
        // A different number is signed in now, so the saved account is the one that the switch
        // targets.
        BackendSession.logIn(backend, "13422000604")
        inSettings { settings ->
            settings.view<View>("ll_account_manager").performClick()
            val manager = Robolectric.buildActivity(AccountManagerActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
            try {
                val list = manager.get().view<RecyclerView>("account_list")
                idleUntil { list.findViewHolderForAdapterPosition(0) != null }
                list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()  // the saved account; the signed-in one was not saved
                idleUntil { manager.get().isFinishing }
                val main = shadowOf(manager.get()).nextStartedActivity
                assertEquals(MainActivity::class.java.name, main.component!!.className)
                // The main page must start on a cleared task, so the old screens do not remain.
                assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
                // The stored mobile number shows that the switch signed in the saved account.
                assertEquals("13422000603", UserStore.getMobileNo())
            } finally {
                manager.pause().stop().destroy()
            }
        }
    }

    @Test
    fun aboutShowsTheVersion() {
        BackendSession.logIn(backend, "13422000605")
        inSettings { settings ->
            settings.view<View>("ll_about").performClick()
            val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
            try {
                // Looks for a Compose node whose semantics configuration contains the version
                // label.
                about.get().composeNode { n -> n.config.toString().contains("版本号 ") }
            } finally {
                about.pause().stop().destroy()
            }
        }
    }

    @Test
    fun feedbackReachesTheBackend() {
        val uid = BackendSession.logIn(backend, "13422000606")
        inSettings { settings ->
            settings.view<View>("ll_feedback").performClick()
            val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
            try {
                // The text goes into the screen's Compose input, and the button with the submit
                // label sends it.
                feedback.get().typeCompose("通话断了两次")
                feedback.get().tapCompose("提交")
                idleUntil { backend.feedbackOf(uid).isNotEmpty() }
            } finally {
                feedback.pause().stop().destroy()
            }
        }
        // Exactly one feedback entry, holding the typed text unchanged.
        assertEquals(listOf("通话断了两次"), backend.feedbackOf(uid))
    }

    @Test
    fun hidingGiftsInThePrivateSettingsIsSaved() {
        val uid = BackendSession.logIn(backend, "13422000607")
        fromMine(R.id.itemPrivateSetting, PrivateSettingActivity::class.java) { page ->
            page.view<NewSettingCheckBoxItem>("firstSwitch").checkBox.performClick()
            idleUntil { backend.mineState(uid).hiddenGift == 1 }
        }
        assertEquals(1, backend.mineState(uid).hiddenGift)
    }

    @Test
    fun theMainPageFetchesTheBlacklist() {
        val uid = BackendSession.logIn(backend, "13422000608")
        // Blacklists user 100777 for this account at the backend before the main page starts.
        backend.shield(uid, 100777)
        // As at a start after the privacy consent (the SDKs, IM among them, are set up) and a login
        // (the identity, for which the main page fetches the IM key): the blacklist comes once IM connects.
        (app as IvpApplication).mSdkInitializer.initAllSdks()
        // Posted sticky so that the main page still receives it when it subscribes later.
        EventBus.getDefault().postSticky(OnGetIdentityEvent(0))
        MineTab().use {
            // The blacklist is checked by the id as a string.
            idleUntil { ShieldRepository.isShielded("100777") }
            assertTrue(ShieldRepository.isShielded("100777"))
        }
    }

    @Test
    fun aHostsMessagePriceIsSetFromMine() {
        backend.addAccount("13422000609", "pw123456").gender = "女"
        val uid = BackendSession.logIn(backend, "13422000609")
        // Charm level 1 is set before Mine loads, so the host's price settings have a level to go
        // by.
        backend.setCharmLevel(uid, 1)
        // As the login screen does for a host: the main page fetches her IM alias, and Mine then offers the price settings.
        EventBus.getDefault().postSticky(OnGetIdentityEvent(2))
        // The alias flag being set shows that the main page has handled the identity event.
        MineTab().use { idleUntil { UserStore.getUser().isAlias } }
        fromMine(R.id.itemChargeSetting, ChargeSettingActivity::class.java) { page ->
            val message = page.view<View>("message_item")
            // The item gets its click listener only after its data loads, so tapping earlier would
            // do nothing.
            idleUntil { message.hasOnClickListeners() }
            ShadowAlertDialog.reset()
            message.performClick()
            idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            // Item index 2 in the price dialog is expected to save a price of 20 for charge type
            // 1.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
            idleUntil { backend.chargePriceOf(uid, 1) == 20 }
        }
        assertEquals(20, backend.chargePriceOf(uid, 1))
    }
}
