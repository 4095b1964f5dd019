package com.welvidor.natives.ivp.mainpage.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.mine.MineFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The main page of a signed-in user under the manifest's IvpApplication, on its Mine tab: the
 * tests of the jobs that start from Mine's entries open it here, tap an entry and follow it.
 */
object MineTab {
    fun open(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.action_page_mine
        // The entries that v1/user/basic binds are set once the page shows the user's id.
        idleUntil { mine(main)?.view?.findViewById<TextView>(R.id.tvUserId)?.text?.startsWith("ID") == true }
        return main
    }

    fun mine(main: ActivityController<MainActivity>): MineFragment? =
        main.get().supportFragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull()

    /** Taps one of Mine's entries by its id (a second after any tap before, as the click guard asks). */
    fun tap(main: ActivityController<MainActivity>, id: Int) {
        Thread.sleep(1100)
        mine(main)!!.requireView().findViewById<View>(id).performClick()
    }

    inline fun <reified T : Fragment> shown(host: Fragment): T? =
        host.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }
}
