/*
 * Tests ChargeViewModel against a backend started for each test. Each test signs a new account in
 * with logIn, loads the charge settings, opens the price picker for one chat type and calls
 * updatePrice. It then compares the price in the LiveData with the price the backend stored. The
 * view model answers asynchronously, so every step is followed by idleUntil.
 */
package com.welvidor.natives.ivp.mainpage.charge

import android.app.Application
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import api.RoomApi
import app.charm.ChatType
import app.ralsania.LoadState
import app.social.UserStore
import backend.BackendServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The charge setting screen's prices: the chosen one is saved, one above the charm level is not. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ChargeViewModelTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Checks done before every pass and pumps the main looper with 20 ms sleeps. On timeout it
     * simply returns, so a stalled step only shows up as a failed assertion afterwards.
     */
    private fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun logIn(phone: String, password: String) {
        backend.addAccount(phone, password)
        var json: JSONObject? = null
        // 2173 is the request that BackendSession describes as the app's password login. Only the
        // success result is captured.
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to phone, "password" to password), 2173)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        // Stores the login answer as the signed-in user. UserStore.getUid later reads this user to
        // ask the backend for the stored price.
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    @Test
    fun theChosenPriceIsSaved() {
        logIn("13600000201", "pw000201")
        val viewModel = ChargeViewModel()
        viewModel.loadChargeSettings()
        idleUntil { viewModel.messagePriceLiveData.value != null }
        viewModel.showPicker(ChatType.MESSAGE)
        idleUntil { viewModel.showPickerViewEvent.value != null }
        // The option must be available and differ from the current price, so the wait below can
        // end only if the update really changed the price.
        val option = viewModel.showPickerViewEvent.value!!.data.displayPriceList
            .first { it.available && it.price != viewModel.messagePriceLiveData.value }

        viewModel.updatePrice(ChatType.MESSAGE, option.id, option.price)
        idleUntil { viewModel.messagePriceLiveData.value == option.price }

        assertEquals(option.price, viewModel.messagePriceLiveData.value)
        assertEquals(option.price, backend.chargePriceOf(UserStore.getUid(), ChatType.MESSAGE.value))
    }

    @Test
    fun aPriceAboveTheCharmLevelIsRefused() {
        logIn("13600000202", "pw000202")
        val viewModel = ChargeViewModel()
        viewModel.loadChargeSettings()
        idleUntil { viewModel.videoPriceLiveData.value != null }
        val before = viewModel.videoPriceLiveData.value
        viewModel.showPicker(ChatType.VIDEO)
        idleUntil { viewModel.showPickerViewEvent.value != null }
        // The first price the picker marks unavailable, which the class comment describes as one
        // above the charm level.
        val locked = viewModel.showPickerViewEvent.value!!.data.displayPriceList.first { !it.available }

        viewModel.updatePrice(ChatType.VIDEO, locked.id, locked.price)
        // The refusal shows up only as the ERROR state. The two checks that follow show that
        // neither the LiveData nor the backend took the locked price.
        idleUntil { viewModel.stateLiveData.value == LoadState.ERROR }

        assertEquals(LoadState.ERROR, viewModel.stateLiveData.value)
        assertEquals(before, viewModel.videoPriceLiveData.value)
        assertEquals(before, backend.chargePriceOf(UserStore.getUid(), ChatType.VIDEO.value))
    }
}
