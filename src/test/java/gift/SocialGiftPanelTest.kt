package gift

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.core.data.HashMapTypeConverter
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.core.data.dao.AppDatabase
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The chat's gift panel (SocialGiftViewModel, which SocialGiftDialog binds): the backend's
 * catalogue and the coin balance, a sent gift taking its price off the balance, and a balance too
 * low for the gift asking to recharge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class SocialGiftPanelTest {
    private lateinit var backend: BackendServer
    private lateinit var db: AppDatabase
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java)
            .addTypeConverter(HashMapTypeConverter())
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() {
        db.close()
        UserStore.clear()
        ObjectBoxStore.get().close()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** Signs a user in with [coins] and opens the panel towards a new peer. */
    private fun openPanel(phone: String, coins: Long): Pair<Int, SocialGiftViewModel> {
        val uid = BackendSession.logIn(backend, phone)
        backend.accountByPhone(phone).imKey = "im-key-$phone"
        UserStore.updateImToken("im-key-$phone", false)
        backend.setBalance(uid, coins, 0)
        val peer = backend.addAccount("1" + phone.drop(1).reversed(), "pw123456")
        val prefs = app.getSharedPreferences("gift_panel_test", 0)
        val panel = SocialGiftViewModel(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            UserInMemoryDatasource(),
            prefs,
            SocialGiftRepository(db.socialGiftDao, prefs),
            SavedStateHandle(mapOf("target_user" to IMUser(id = peer.uid.toLong(), imUserId = "${peer.uid}", nickname = "Lin"))),
        )
        panel.sendLightGift()
        panel.fetchCoinBalance()
        idleUntil { panel.giftStateData.value != null && panel.amountTextData.value != null }
        return uid to panel
    }

    @Test
    fun showsTheCatalogueAndTheBalanceAndASentGiftTakesItsPrice() {
        backend.addGift("7", "Rose", 30)
        backend.addGift("9", "Car", 500)
        val (uid, panel) = openPanel("13600000001", 100)

        assertTrue(panel.giftStateData.value!!.infoList.map { it.name }.containsAll(listOf("Rose", "Car")))
        assertEquals("100", panel.amountTextData.value)

        panel.selectedGift = panel.giftStateData.value!!.infoList.first { it.name == "Rose" }
        panel.onSendClick()
        idleUntil { panel.amountTextData.value == "70" }

        assertEquals("70", panel.amountTextData.value)
        assertEquals(70L, backend.mineState(uid).coins)
        assertNull(panel.insufficient.value)
    }

    @Test
    fun tooLowABalanceAsksToRecharge() {
        backend.addGift("9", "Car", 500)
        val (uid, panel) = openPanel("13600000003", 100)

        panel.selectedGift = panel.giftStateData.value!!.infoList.first { it.name == "Car" }
        panel.onSendClick()
        idleUntil { panel.insufficient.value == true }

        assertEquals(true, panel.insufficient.value)
        assertEquals(100L, backend.mineState(uid).coins)
    }
}
