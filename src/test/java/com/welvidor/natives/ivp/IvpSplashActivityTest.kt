/*
 * Starts the splash screen on SDK 35 and checks where each launch path leads: the privacy and
 * permission dialogs on first run, the update dialog the version check raises, auto-login with a
 * saved account, the start-up ad and a deep link. Each test sets AppConfig flags and the backend's
 * latest version before buildActivity, since the splash reads them while it starts. It then polls
 * the main looper until a dialog fragment appears or the splash finishes, and reads the next
 * started activity from the application's shadow. setUp starts a fresh backend and clears the
 * saved user, and tearDown resets the activity stack and clears the user again.
 */
package com.welvidor.natives.ivp

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.DialogFragment
import api.RoomApi
import app.common.AppConfig
import app.common.AppContext
import app.common.ObjectBoxStore
import app.im.util.ActivityStackManager
import app.privacy.PermissionDialog
import app.privacy.PrivacyConfirmDialog
import app.privacy.PrivacyDialog
import app.social.UserStore
import app.update.UpdateDialog
import app.im.util.AccountRepository
import app.chat.CallModeStore
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.login.BaseLoginViewModel
import com.welvidor.ivp.login.info.SexSettingActivity
import com.welvidor.natives.ivp.mainpage.MainActivity
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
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
import org.robolectric.annotation.Config

/**
 * The launcher from the manifest's application: first-run consent (agree and the decline
 * path), the forced update, the deep link, and the hand-off to the login screen without a saved
 * account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class IvpSplashActivityTest {
    /**
     * Started anew in setUp; tests add accounts and set the latest version on it.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        // AppContext is set up before the config, backend and chat setup that follow.
        AppContext.init(RuntimeEnvironment.getApplication())
        // A device has an ANDROID_ID, and Settings.System hands it on from Secure there (Robolectric's
        // settings don't); the version check sends its hash.
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f1d2c3b4a596877")
        backend = BackendServer.start()
        // Tests that set no version of their own keep 0.0.1 with the forced flag off; the update
        // tests raise it to 99.0.0.
        backend.setLatestVersion("0.0.1", false)
        ChatInitializer.init(ChatConfigProvider.get())
        // The RoomApi service is reset after this test's backend has started.
        RoomApi.resetService()
        // Every test starts without a saved user, so only savedLogin makes one.
        UserStore.clear()
    }

    @After
    fun tearDown() {
        // ActivityStackManager keeps state beyond a single activity, such as the pendingWebUrl the
        // deep-link test reads, so it is reset after each test.
        ActivityStackManager.reset()
        UserStore.clear()
    }

    /**
     * Unlike the other tests' helpers, each turn advances the main looper's clock by 100 ms, so
     * work posted with a delay runs too. It gives up after 10 seconds without failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /**
     * Returns the first fragment of type T held by the splash's fragment manager, or null while
     * none is shown; the reified T makes the type filter work at run time.
     */
    private inline fun <reified T : DialogFragment> IvpSplashActivity.dialog(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Clicks a view inside the dialog by its id name, then runs the main looper, so whatever the
     * click posts has happened before the next line checks it.
     */
    private fun DialogFragment.click(name: String) {
        val view = requireView()
        view.findViewById<View>(view.resources.getIdentifier(name, "id", view.context.packageName)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sets both consent flags, so the tests below get past the privacy and permission dialogs to
     * the version check and login.
     */
    private fun consentGiven() {
        AppConfig.getInstance().put("show_privacy", true)
        AppConfig.getInstance().put("agree_permission", true)
    }

    @Test
    fun firstRunAgreeStoresConsentAndShowsThePermissionNotice() {
        // show_privacy false means consent has not been given, and the splash opens PrivacyDialog.
        AppConfig.getInstance().put("show_privacy", false)
        val splash = Robolectric.buildActivity(IvpSplashActivity::class.java).setup().get()
        idleUntil { splash.dialog<PrivacyDialog>() != null }

        splash.dialog<PrivacyDialog>()!!.click("agree")

        assertTrue(AppConfig.getInstance().getBoolean("show_privacy"))
        // Agreeing saves show_privacy as true and then brings up the permission notice.
        assertNotNull(splash.dialog<PermissionDialog>())
    }

    @Test
    fun disagreeingTwiceClosesTheApp() {
        AppConfig.getInstance().put("show_privacy", false)
        val splash = Robolectric.buildActivity(IvpSplashActivity::class.java).setup().get()
        idleUntil { splash.dialog<PrivacyDialog>() != null }

        splash.dialog<PrivacyDialog>()!!.click("disagree")
        // The first disagree brings up PrivacyConfirmDialog; disagreeing there as well finishes
        // the splash and leaves show_privacy false.
        splash.dialog<PrivacyConfirmDialog>()!!.click("disagree")

        assertTrue(splash.isFinishing)
        assertFalse(AppConfig.getInstance().getBoolean("show_privacy"))
    }

    @Test
    fun aForcedUpdateBlocksTheStart() {
        consentGiven()
        // 99.0.0 with the forced flag set raises an update dialog that can't be skipped.
        backend.setLatestVersion("99.0.0", true)
        val splash = Robolectric.buildActivity(IvpSplashActivity::class.java).setup().get()

        idleUntil { splash.dialog<UpdateDialog>() != null }

        assertNotNull(splash.dialog<UpdateDialog>())
        // No activity has been started, so the start stays blocked while the forced update is
        // shown.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun anOptionalUpdateCanBeClosedAndTheStartGoesOn() {
        consentGiven()
        backend.setLatestVersion("99.0.0", false)
        val splash = Robolectric.buildActivity(IvpSplashActivity::class.java).setup().get()
        idleUntil { splash.dialog<UpdateDialog>() != null }

        // Closing an optional update lets the start continue; with no saved account it ends on the
        // login screen.
        splash.dialog<UpdateDialog>()!!.click("close")
        idleUntil { splash.isFinishing }

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.welvidor.ivp.login.login.LoginActivity", next.component!!.className)
    }

    /** Logs in once, so the account and its token are saved and the user is the current one. */
    private fun savedLogin(phone: String, profileFilled: Boolean): BackendServer.Account {
        // Gender and avatar are set before the login, so the saved profile decides where the
        // splash goes afterwards.
        val account = backend.addAccount(phone, "secret")
        if (profileFilled) {
            account.gender = "男"
            account.avatar = "http://127.0.0.1/a.png"
        }
        // Logs in through the login view model, which saves the account and its token.
        BaseLoginViewModel(UserInMemoryDatasource(), CallModeStore()).reqLoginByAccount(phone, "secret")
        // A non-empty login token on the current uid's saved account shows the login has been
        // stored.
        idleUntil { AccountRepository.findAccount(UserStore.getUid())?.loginToken?.isNotEmpty() == true }
        // The login's own profile check answers too, before the app is started again.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(10) }
        // Tests use the returned account's uid to check who the splash logged in.
        return account
    }

    @Test
    fun aSavedAccountLogsInAgainAndOpensMain() {
        consentGiven()
        val account = savedLogin("13800000051", profileFilled = true)
        val splash = Robolectric.buildActivity(IvpSplashActivity::class.java).setup().get()

        // The splash logs the saved account in again by itself and finishes once it has started
        // the next screen.
        idleUntil { splash.isFinishing }

        assertEquals(account.uid, UserStore.getUid())
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aSavedAccountWithAnIncompleteProfileOpensSexSetting() {
        consentGiven()
        savedLogin("13800000052", profileFilled = false)
        val splash = Robolectric.buildActivity(IvpSplashActivity::class.java).setup().get()

        idleUntil { splash.isFinishing }

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // With gender and avatar left unset, the splash opens SexSettingActivity instead of
        // MainActivity.
        assertEquals(SexSettingActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aStartUpAdShowsItsCountdownAndATapKeepsItsUrlForMain() {
        consentGiven()
        savedLogin("13800000053", profileFilled = true)
        val app = RuntimeEnvironment.getApplication()
        // A real 4x4 PNG in the cache directory gives the ad an image file to show.
        val image = java.io.File(app.cacheDir, "ad.png")
        image.outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // The ad times are stored in this pattern, one minute before and one after now, so the ad
        // is within its window when the splash starts.
        val df = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
        AppConfig.getInstance().put("StartUpAdFile", image.path)
        AppConfig.getInstance().put("StartUpAdUrl", "http://127.0.0.1/ad")
        AppConfig.getInstance().put("StartUpAdBeginTime", df.format(java.util.Date(System.currentTimeMillis() - 60_000)))
        AppConfig.getInstance().put("StartUpAdEndTime", df.format(java.util.Date(System.currentTimeMillis() + 60_000)))
        val splash = Robolectric.buildActivity(IvpSplashActivity::class.java).setup().get()
        // mainRequested turns true once auto-login is ready to open main, which doesn't close the
        // splash while the ad is up.
        idleUntil { splash.mainRequested }

        // The auto-login is done, but the ad holds the screen with its skip countdown.
        assertEquals(View.VISIBLE, splash.binding.adSkipView.visibility)
        assertFalse(splash.isFinishing)
        // Tapping the ad keeps its url so that main can open it.
        splash.binding.adImageView.performClick()
        Thread.sleep(1100) // past FastClickGuard's window
        // Skipping starts MainActivity during the click, carrying the url kept by the tap as
        // actUrl.
        splash.binding.adSkipView.performClick()

        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("http://127.0.0.1/ad", next.getStringExtra("actUrl"))
    }

    @Test
    fun withoutASavedAccountTheSplashHandsOffToLogin() {
        consentGiven()
        val splash = Robolectric.buildActivity(IvpSplashActivity::class.java).setup().get()

        // With no saved account, the splash hands off to the login screen.
        idleUntil { splash.isFinishing }

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.welvidor.ivp.login.login.LoginActivity", next.component!!.className)
    }

    @Test
    fun aDeepLinkToAPageWaitsForTheLogin() {
        consentGiven()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ivp://open?url=http%3A%2F%2F127.0.0.1%2Fpage&title=Page"))
        val splash = Robolectric.buildActivity(IvpSplashActivity::class.java, link).setup().get()

        // With no idling, the splash has already finished during setup and left the url in
        // ActivityStackManager for after the login.
        assertTrue(splash.isFinishing)
        assertEquals("http://127.0.0.1/page", ActivityStackManager.pendingWebUrl)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.welvidor.ivp.login.login.LoginActivity", next.component!!.className)
    }
}
