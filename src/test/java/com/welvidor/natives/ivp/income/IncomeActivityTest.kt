package com.welvidor.natives.ivp.income

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.BackendServer
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The income page opens with the diamonds the mine tab handed on and shows the backend's balance. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class IncomeActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    @Test
    fun theIncomePageShowsTheBackendsDiamondBalance() {
        val uid = BackendSession.logIn(backend, "13700000801")
        backend.setBalance(uid, 0, 4321)
        val intent = Intent(RuntimeEnvironment.getApplication(), IncomeActivity::class.java)
            .putExtra("income_info", IncomeModel(diamondAmount = 100, rate = 10, canWithdraw = true))
        val activity = Robolectric.buildActivity(IncomeActivity::class.java, intent).setup().get()

        fun texts(): List<String> {
            val root = (activity.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
                .getChildAt(0) as? ViewRootForTest ?: return emptyList()
            fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
            return all(root.semanticsOwner.rootSemanticsNode)
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        }
        val end = System.currentTimeMillis() + 10_000
        while ("4321" !in texts() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }

        assertTrue(texts().toString(), "4321" in texts())
    }
}
