/*
 * Drives the sex setting and basic info screens under HiltTestApplication against a freshly
 * started BackendServer, and checks which screen the old LoginRouter chooses. Each test first logs
 * a planted account in over RoomApi; the Account returned is the backend's own record, so
 * assertions read what the server stored after a screen submits. The Compose form inside
 * info_panel is reached through its semantics tree: rows are tapped by their title text, list
 * dialogs are answered by item index, and the invite code is typed through the SetText action.
 */
package com.welvidor.ivp.login.info

import app.common.ActivityStack
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import api.RoomApi
import app.common.AppContext
import app.dialog.CustomAlertDialog
import app.common.ObjectBoxStore
import app.login.flow.LoginRouter
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.natives.ivp.profile.AuditingActivity
import com.welvidor.natives.ivp.profile.ProfileDetailActivity
import org.json.JSONObject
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Finishing the registration: the sex setting screen with its Compose ZalriTec form
 * (age, height, occupation, invite code) and the random avatar and nickname, then the routing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class SexSettingActivityTest {
    private lateinit var backend: BackendServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        UserStore.clear()
        // The activity stack is static: the login's hand-off must not start from an earlier test's page.
        ActivityStack.getInstance().finishAllActivities()
    }

    @After
    fun tearDown() {
        UserStore.clear()
        // Closes the ObjectBox store that setUp opened, so the next setUp can open it again.
        ObjectBoxStore.get().close()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The do-while runs the looper at least once even if the condition already holds; idleFor
        // also moves the clock 50 ms, so delayed posts such as countdowns fire.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun logIn(phone: String): BackendServer.Account {
        val account = backend.addAccount(phone, "pass1234")
        var json: JSONObject? = null
        // Logs in with the planted password over RoomApi and waits for the JSON answer before
        // saving it as the current user.
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to phone, "password" to "pass1234"), 2173)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, "pass1234", "", 3)
        // The backend's own record is returned, so later assertions see the fields the screens
        // make the server change.
        return account
    }

    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    private fun open(): SexSettingActivity {
        val intent = Intent(app, SexSettingActivity::class.java)
            .putExtra(SexSettingActivity.EXTRA_PREVIOUS, PreviousUserInfo())
        return Robolectric.buildActivity(SexSettingActivity::class.java, intent).setup().get()
    }

    /** The form's semantics nodes, merged as a reader of the screen hears them. */
    private fun Activity.formNodes(): List<SemanticsNode> {
        // The panel's first child is the Compose view; as ViewRootForTest it exposes the semantics
        // owner.
        val root = (view<ViewGroup>("info_panel").getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
        // Walks the tree depth first, each node before its children, so the first match is the
        // earliest in that order.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    private fun Activity.tapRow(title: String) {
        // Picks the first node whose text list has an entry equal to the title and runs its click
        // action; if no row matches, first throws.
        formNodes().first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == title }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling lets the list dialog that the row opens show before pick reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.typeInviteCode(code: String) {
        formNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        settle()
    }

    private fun pick(index: Int) {
        // Clicks the item at this index in the latest dialog, which must be an AlertDialog for the
        // cast to succeed.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(index)
        settle()
    }

    /** Taps confirm past the app's one-second guard against double taps on one button. */
    private fun Activity.tapConfirm() {
        Thread.sleep(1_000)
        view<View>("confirm_button").performClick()
    }

    /**
     * Ten 50 ms steps give half a second of looper time, without real sleeps.
     */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** A woman fills the form in; the first-level and second-level occupation are the first ones. */
    private fun SexSettingActivity.fillWomansForm(inviteCode: String) {
        view<View>("woman_option").performClick()
        settle()
        // The form panel shows only once the woman option is tapped.
        assertEquals(View.VISIBLE, view<View>("info_panel").visibility)
        tapRow("年龄")
        // These are indexes into the age and height lists; the first test then expects an age of
        // 25 and a height of 165.
        pick(7)
        tapRow("身高")
        pick(15)
        tapRow("职业")
        pick(0)
        // Occupation has two levels: the first pick opens the second list, and the second pick
        // answers it.
        pick(0)
        typeInviteCode(inviteCode)
    }

    @Test
    fun aWomanFillsTheFormAndTheNewAccountReachesTheMainPage() {
        val inviter = backend.addAccount("13900000701", "pass1234")
        val me = logIn("13900000702")
        val activity = open()
        // Waiting on the backend record shows the screen has asked for and received its random
        // avatar and nickname.
        idleUntil { me.offeredAvatar.isNotEmpty() && me.offeredNickname.isNotEmpty() }
        assertFalse(activity.view<View>("confirm_button").isEnabled)

        activity.fillWomansForm(inviter.inviteCode)
        assertTrue(activity.view<View>("confirm_button").isEnabled)
        activity.tapConfirm()
        idleUntil { activity.isFinishing }

        assertEquals("女", me.gender)
        assertEquals(25, me.age)
        assertEquals(165, me.height)
        assertTrue(me.vocation.isNotEmpty())
        assertEquals(inviter.inviteCode, me.invitedBy)
        assertEquals(me.offeredAvatar, me.avatar)
        assertEquals(me.offeredNickname, me.nickName)
        assertEquals(
            "com.welvidor.natives.ivp.mainpage.MainActivity",
            shadowOf(app).nextStartedActivity.component!!.className,
        )
    }

    @Test
    fun aWrongInviteCodeIsRefusedWithTheAppsHintAndTheScreenStays() {
        val me = logIn("13900000703")
        val activity = open()

        activity.fillWomansForm("NOSUCHCODE")
        activity.tapConfirm()
        // Waits for a CustomAlertDialog in particular, because until the refusal shows, the latest
        // dialog is still one of the form's list pickers.
        idleUntil { ShadowDialog.getLatestDialog() is CustomAlertDialog }

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(app.resources.getIdentifier("tv_message", "id", app.packageName))
        assertEquals("您提交的邀请码不正确，可在创建账号后再次填写", message.text.toString())
        assertFalse(activity.isFinishing)
        assertEquals("", me.invitedBy)
    }

    private fun openBasicInfo(): SocialBasicInfoActivity {
        val intent = Intent(app, SocialBasicInfoActivity::class.java)
            .putExtra(SocialBasicInfoActivity.EXTRA_PREVIOUS, PreviousUserInfo())
        val activity = Robolectric.buildActivity(SocialBasicInfoActivity::class.java, intent).setup().get()
        idleUntil { activity.view<EditText>("basic_nickname").text.isNotEmpty() }
        return activity
    }

    @Test
    fun theOldBasicInfoScreenSavesTheChosenNicknameAndReachesTheMainPage() {
        val me = logIn("13900000704")
        val activity = openBasicInfo()

        activity.view<EditText>("basic_nickname").setText("小明")
        // Waits out the one-second guard against double taps before tapping next.
        Thread.sleep(1_000)
        activity.view<View>("basic_next").performClick()
        idleUntil { activity.isFinishing }

        assertEquals("小明", me.nickName)
        assertEquals(
            "com.welvidor.natives.ivp.mainpage.MainActivity",
            shadowOf(app).nextStartedActivity.component!!.className,
        )
    }

    @Test
    fun aTakenNicknameIsClearedOnTheOldBasicInfoScreen() {
        val other = backend.addAccount("13900000705", "pass1234")
        logIn("13900000706")
        val activity = openBasicInfo()

        activity.view<EditText>("basic_nickname").setText(other.nickName)
        Thread.sleep(1_000)
        activity.view<View>("basic_next").performClick()
        idleUntil { ShadowDialog.getLatestDialog() is CustomAlertDialog }

        assertEquals("", activity.view<EditText>("basic_nickname").text.toString())
    }

    @Test
    fun theOldLoginRouterSendsEachProfileStateToItsScreen() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun routed(info: PreviousUserInfo): String {
            LoginRouter.routeAfterLogin(screen, info)
            // nextStartedActivity removes the intent it returns, so each call reads only the
            // screen that its own routing started.
            return shadowOf(screen).nextStartedActivity.component!!.className
        }
        val complete = PreviousUserInfo(age = 20, gender = "女", avatar = "a.png", nickname = "n")

        // Each case changes fields of the complete profile: a zero age alone sends it back to
        // SexSettingActivity, and with audit 1 the detailCompleted flag decides between the detail
        // and auditing screens.
        assertEquals(SexSettingActivity::class.java.name, routed(complete.copy(age = 0)))
        assertEquals(ProfileDetailActivity::class.java.name, routed(complete.copy(audit = -1)))
        assertEquals(AuditingActivity::class.java.name, routed(complete.copy(audit = 0)))
        assertEquals(ProfileDetailActivity::class.java.name, routed(complete.copy(audit = 1, detailCompleted = 0)))
        assertEquals(AuditingActivity::class.java.name, routed(complete.copy(audit = 1, detailCompleted = 1)))
    }
}
