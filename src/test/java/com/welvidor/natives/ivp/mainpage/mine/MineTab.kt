package com.welvidor.natives.ivp.mainpage.mine

import android.content.Intent
import android.os.Looper
import app.common.FastClickGuard
import app.mine.MineFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The main page of the signed-in user, turned to its Mine tab as the user taps it. [tap] taps a
 * view of the tab and hands back the activity that the tap starts. Close it to destroy the page.
 */
class MineTab : AutoCloseable {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()

    init {
        // The tap guard is static, and each test's clock starts again: a tap of the last test
        // must not count as this one's double tap.
        FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(FastClickGuard, 0L)
        main.get().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.action_page_mine
        idleUntil { fragment()?.view != null }
    }

    fun fragment(): MineFragment? =
        main.get().supportFragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull()

    fun tap(viewId: Int): Intent {
        fragment()!!.requireView().findViewById<android.view.View>(viewId).performClick()
        return shadowOf(main.get()).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /**
     * Taps [viewId] until it starts an activity (an entry opens nothing until what it hands on has
     * loaded) and hands back what it starts.
     */
    fun tapUntilOpened(viewId: Int): Intent {
        var intent: Intent? = null
        idleUntil {
            FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(FastClickGuard, 0L)
            fragment()!!.requireView().findViewById<android.view.View>(viewId).performClick()
            intent = shadowOf(main.get()).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    override fun close() {
        main.pause().stop().destroy()
    }

    companion object {
        /** Runs the main looper (and its clock) until [done] or 10 s. */
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            } while (!done() && System.currentTimeMillis() < end)
        }
    }
}
