package com.welvidor.natives.ivp.mainpage

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.chat.AudioRingState
import app.common.FastClickGuard
import app.social.OnGetIdentityEvent
import app.update.ImState
import com.welvidor.natives.ivp.IvpApplication
import io.rong.imlib.InProcessImStore
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The main page of a signed-in user, started as the app starts it after the login: the login's
 * identity (0 a user, 2 a host) is posted as the login posts it, then MainActivity opens (with
 * the intent a notification gives, if any).
 */
class MainPage(backend: BackendServer, phone: String, identity: Int = 0, intent: Intent? = null) {
    val uid = backend.addAccount(phone, "pw123456").uid.also {
        if (identity == 2) backend.setHost(it, true)
        BackendSession.logIn(backend, phone)
    }
    val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        // The app's date checks read Robolectric's clock, which starts at the epoch: it shows today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // The user agreed to the privacy terms before, so the app's start sets up IM (IvpApplication
        // does when the consent is stored); a new process starts unconnected.
        InProcessImStore.get().reset()
        // Nor does a new process remember a tap of the last test (the fast-click guard is static).
        FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        AudioRingState.imConnectSuccess = false
        ImState.isConnected = false
        (RuntimeEnvironment.getApplication() as IvpApplication).mSdkInitializer.connectRongIM()
        EventBus.getDefault().postSticky(OnGetIdentityEvent(identity))
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Robolectric draws no frames: the page's first frame (which starts its popups) is
        // dispatched as the display would.
        ViewTreeObserver::class.java.getMethod("dispatchOnDraw").invoke(activity.window.decorView.viewTreeObserver)
    }

    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return done()
    }

    fun fragments(fm: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    inline fun <reified T : Fragment> shown(): T? = fragments().filterIsInstance<T>().firstOrNull { it.isResumed }

    fun nav(): BottomNavigationView = activity.findViewById(R.id.bottom_nav)

    fun select(menuId: Int) {
        nav().selectedItemId = menuId
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    fun <T : View> view(fragment: Fragment?, id: Int): T? = fragment?.view?.findViewById(id)

    /** The texts shown under a view. */
    fun texts(root: View?): List<String> = when (root) {
        is TextView -> if (root.isShown) listOf(root.text.toString()) else emptyList()
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun close() {
        controller.pause().stop().destroy()
        EventBus.getDefault().removeStickyEvent(OnGetIdentityEvent::class.java)
    }
}
