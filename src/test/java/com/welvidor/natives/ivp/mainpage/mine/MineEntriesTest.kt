/*
 * Tests the Mine tab of a signed-in account through MineTab. The header must show the backend's
 * nickname and the uid. Each listed entry must start its screen, and that screen is built from the
 * started intent and run through its whole lifecycle. The real-name and profile entries, for an
 * account with no real-person certification, must show a toast or the certificate dialog instead.
 */
package com.welvidor.natives.ivp.mainpage.mine

import android.app.Activity
import android.widget.TextView
import app.common.FastClickGuard
import app.crypto.RealCertificateDialog
import backend.BackendServer
import com.welvidor.natives.ivp.IvpSettingActivity
import com.welvidor.natives.ivp.common.activity.IvpWebViewActivity
import com.welvidor.natives.ivp.income.IncomeActivity
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.profile.ProfileDetailActivity
import com.welvidor.natives.ivp.sdk.R
import com.welvidor.natives.ivp.setting.privatesetting.PrivateSettingActivity
import com.welvidor.rongim.contact.RelationshipActivity
import com.welvidor.rongim.other.rocket.RocketDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Mine's header and entries, once the basic info (v1/user/basic) has loaded: the header shows the
 * user, and each entry opens its screen, which starts; real-name asks for real-person first.
 */
@RunWith(RobolectricTestRunner::class)
class MineEntriesTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    @Test
    fun theHeaderShowsTheUserAndEachEntryOpensItsScreen() {
        // The friend and the user follow each other, so the follow and fans entries have a
        // relationship to show.
        val friend = backend.addAccount("13422001002", "pw123456").uid
        // The gender is set on the account before login, so the login answer already carries it.
        backend.addAccount("13422001001", "pw123456").gender = "男"
        val uid = BackendSession.logIn(backend, "13422001001")
        backend.followsOf(uid).add(friend)
        backend.followsOf(friend).add(uid)
        MineTab().use { mine ->
            val root = mine.fragment()!!.requireView()
            // A non-empty nickname is the sign that the basic info has loaded; until then the
            // entries have nothing to hand on.
            idleUntil { root.findViewById<TextView>(R.id.tvNickname).text.isNotEmpty() }
            assertEquals(backend.accountByUid(uid).nickName, root.findViewById<TextView>(R.id.tvNickname).text.toString())
            assertEquals("ID：$uid", root.findViewById<TextView>(R.id.tvUserId).text.toString())

            val entries = listOf(
                R.id.avatarLayout to ProfileDetailActivity::class.java,
                R.id.tvFollow to RelationshipActivity::class.java,
                R.id.tvFans to RelationshipActivity::class.java,
                R.id.itemIncome to IncomeActivity::class.java,
                R.id.itemPrivateSetting to PrivateSettingActivity::class.java,
                R.id.itemRocket to RocketDetailActivity::class.java,
                R.id.itemCustomerService to IvpWebViewActivity::class.java,
                R.id.itemSetting to IvpSettingActivity::class.java,
            )
            for ((entry, screen) in entries) {
                val intent = mine.tapUntilOpened(entry)
                assertEquals(screen.name, intent.component!!.className)
                // Building the screen from the captured intent shows that it starts with what Mine
                // hands it. It is destroyed before the next entry so no activity carries over.
                Robolectric.buildActivity(screen as Class<out Activity>, intent).setup().pause().stop().destroy()
            }

            fun tap(entry: Int) {
                // FastClickGuard's static lastClickTime is reset before each tap, so a tap right
                // after another one is not dropped as a double tap.
                FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(FastClickGuard, 0L)
                mine.fragment()!!.requireView().findViewById<android.view.View>(entry).performClick()
            }
            tap(R.id.itemRealAuth)
            // Real-name is refused with this toast while real-person certification has not been
            // done.
            assertEquals("请先完成真人认证", ShadowToast.getTextOfLatestToast())
            tap(R.id.itemProfile)
            idleUntil { mine.fragment()!!.childFragmentManager.fragments.any { it is RealCertificateDialog } }
            // Counting exactly one dialog shows that a single tap adds the certificate dialog only
            // once.
            assertEquals(1, mine.fragment()!!.childFragmentManager.fragments.count { it is RealCertificateDialog })
        }
    }
}
