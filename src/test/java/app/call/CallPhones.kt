package app.call

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.AudioRingState
import app.common.FastClickGuard
import app.social.OnGetIdentityEvent
import app.update.ImState
import backend.BackendServer
import com.welvidor.natives.ivp.IvpApplication
import com.welvidor.natives.ivp.mainpage.MainActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import conversation.ConversationListFragment
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoUser
import io.rong.imlib.InProcessImStore
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The two phones of a call test in one JVM. This app is one account: signed in, on its main page,
 * its IM connected as the SDK start after the stored privacy consent and the login's identity event
 * leave it. The other account is [PeerPhone].
 */
object CallPhones {
    val app: IvpApplication get() = RuntimeEnvironment.getApplication() as IvpApplication

    /** Signs the app in as [phone] with [coins], opens the main page and waits for its IM session. */
    fun startApp(backend: BackendServer, phone: String, coins: Long = 1000, female: Boolean = false): ActivityController<MainActivity> {
        // The app's double-tap guard keeps the last tap of an earlier test, whose clock started alike.
        FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        AudioRingState.logout()
        ImState.isCalling = false
        // The phones of an earlier test's calls are gone.
        backend.endCalls()
        InProcessImStore.get().reset()
        app.mSdkInitializer.connectRongIM()
        val uid = BackendSession.logIn(backend, phone)
        backend.accountByUid(uid).gender = if (female) "女" else "男"
        backend.setBalance(uid, coins, 0)
        // Every sound the app plays (ring, match music) is a second long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        EventBus.getDefault().postSticky(OnGetIdentityEvent(0))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { mainPage = it }
        idleUntil { ImState.isConnected }
        // Calls placed in the second the IM connected are taken for replays of older ones.
        idleUntil { System.currentTimeMillis() / 1000 > ImState.connectedTime / 1000 }
        return main
    }

    fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) step()
    }

    fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < end) step()
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }

    /** The main page [startApp] opened. */
    private var mainPage: ActivityController<MainActivity>? = null

    /**
     * The next screen the app started (from any context), opened as Android would: a singleTask
     * screen that runs ([running], the main page) takes the intent itself (onNewIntent).
     */
    @Suppress("UNCHECKED_CAST")
    fun openNext(running: ActivityController<out Activity>? = mainPage): ActivityController<Activity> {
        var intent: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        val component = intent!!.component!!
        if (running != null && !running.get().isDestroyed && running.get().javaClass.name == component.className &&
            app.packageManager.getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            return running.newIntent(intent) as ActivityController<Activity>
        }
        return Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, intent).setup()
    }

    /** The fragments of a screen, with those of its pages. */
    fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Opens the chat with [nickname] from its row on the main page's Messages tab. */
    fun openChat(main: ActivityController<MainActivity>, nickname: String): ActivityController<Activity> {
        main.get().view("action_page_message").performClick()
        var row: View? = null
        idleUntil {
            val list = fragments(main.get().supportFragmentManager).filterIsInstance<ConversationListFragment>()
                .firstOrNull()?.view?.findViewById<RecyclerView>(xiyuan.yiqizhumeng.com.R.id.conversation_list)
            row = list?.laidOut()?.children?.firstOrNull { it.withText(nickname) != null }
            row != null
        }
        row!!.performClick()
        return openNext()
    }

    /** The view measured and laid out on a phone's screen, as a frame would. */
    fun <T : View> T.laidOut(): T = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
    }

    fun Activity.view(id: String): View = findViewById(resources.getIdentifier(id, "id", packageName))

    fun Activity.text(id: String): String = (view(id) as TextView).text.toString()

    /** The first view under this one that shows [text], or null. */
    fun View.withText(text: String): View? {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.firstOrNull()
    }

    fun close(vararg screens: ActivityController<*>) {
        for (screen in screens) {
            if (!screen.get().isDestroyed) screen.pause().stop().destroy()
        }
    }
}

/**
 * The other account's phone: it signs in and speaks to the backend stand-in over HTTP with its own
 * session, and joins call rooms through the RTC stand-in as a second device.
 */
class PeerPhone(private val backend: BackendServer, phone: String, female: Boolean = true) {
    val account: BackendServer.Account = backend.addAccount(phone, PASSWORD)
    val uid: Int get() = account.uid

    init {
        account.gender = if (female) "女" else "男"
        val login = JSONObject().put("mobileNo", phone).put("password", PASSWORD)
        post("open/open.do?ACID=2173", JSONObject().put("requeststamp", 1).put("data", login))
    }

    fun post(path: String, body: JSONObject): JSONObject {
        val connection = URL(BackendServer.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        account.sessionId?.let {
            connection.setRequestProperty("userId", uid.toString())
            connection.setRequestProperty("sessionId", it)
        }
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(connection.inputStream.readBytes().toString(Charsets.UTF_8))
    }

    /** Calls [toUid]; answers the call's invite id. */
    fun call(toUid: Int, video: Boolean): String = post(
        "v1/invite/sent/one",
        JSONObject().put("toUserId", toUid).put("sendType", if (video) 1 else 2).put("inviteId", "-1"),
    ).getJSONObject("data").getString("inviteId")

    fun answer(inviteId: String) = post("v1/invite/recvJoin/one", JSONObject().put("inviteId", inviteId).put("recvType", 1))

    fun hangUp(inviteId: String) = post("v1/invite/hangup", JSONObject().put("inviteId", inviteId).put("type", 2))

    /** The invite id of the last call signal this phone got. */
    fun lastCall(): String = backend.lastCallSignalTo(uid).get("inviteId").asString

    /** Logs into the call's room and publishes this phone's stream, as its call screen does. */
    fun joinRoom(inviteId: String) {
        val engine = ZegoExpressEngine.createDeviceEngine(null)
        engine.loginRoom(inviteId, ZegoUser(uid.toString()), ZegoRoomConfig().apply { isUserStatusNotify = true })
        engine.startPublishingStream("${inviteId}_$uid")
    }

    companion object {
        private const val PASSWORD = "pw123456"
    }
}
