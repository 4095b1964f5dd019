/*
 * Tests FateFilterViewModel with a signed-in account and a per-test backend. loadFateInfo
 * publishes a seek condition and sets hasRemainDays from the account's fate card days.
 * submitFilter saves the chosen ages and address both to the backend and to the in-memory data
 * source the view model was built with. LiveData is read through observeForever because no
 * lifecycle owner exists here.
 */
package com.welvidor.natives.ivp.mainpage.fate.filter

import android.app.Application
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import api.RoomApi
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.core.api.model.SeekCondition
import fate.FateInfoInMemoryDataSource
import fate.FateRemoteDataSource
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The fate filter: open with a fate card, and the submitted choice is saved. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class FateFilterViewModelTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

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
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to phone, "password" to password), 2173)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    @Test
    fun theChosenFilterIsSaved() {
        logIn("13600000301", "pw000301")
        // Seven card days are set before loading, so hasRemainDays comes out true. The second test
        // sets none and expects false.
        backend.setFateCardDays(UserStore.getUid(), 7)
        val memory = FateInfoInMemoryDataSource()
        val viewModel = FateFilterViewModel(FateRemoteDataSource(), memory)
        var condition: SeekCondition? = null
        // The observer sets condition, which the wait below uses as the signal that loadFateInfo
        // has answered.
        viewModel.seekCondition.observeForever { condition = it }
        viewModel.loadFateInfo()
        idleUntil { condition != null }
        assertEquals(true, viewModel.hasRemainDays.value)

        var submitted = false
        viewModel.filterSubmitted.observeForever { submitted = it }
        // The arguments are the minimum age, the maximum age and the address, as the saved minAge
        // and maxAge fields show.
        viewModel.submitFilter(20, 30, "广东-深圳")
        idleUntil { submitted }

        val saved = backend.seekConditionOf(UserStore.getUid())
        assertEquals(20, saved.get("minAge").asInt)
        assertEquals(30, saved.get("maxAge").asInt)
        assertEquals("广东-深圳", saved.get("address").asString)
        // The same memory instance was passed to the view model, so the submit updates it too.
        // Traced: minAge 20 and maxAge 30 end up as SeekCondition(address, 30, 20).
        assertEquals(SeekCondition("广东-深圳", 30, 20), memory.fateResponse!!.seekCondition)
    }

    @Test
    fun withoutAFateCardTheFilterStaysLocked() {
        logIn("13600000302", "pw000302")
        val viewModel = FateFilterViewModel(FateRemoteDataSource(), FateInfoInMemoryDataSource())
        var condition: SeekCondition? = null
        viewModel.seekCondition.observeForever { condition = it }

        viewModel.loadFateInfo()
        // Without a card, a seek condition is still expected; if none arrives, the wait ends after
        // 10 s and the assertion runs anyway.
        idleUntil { condition != null }

        assertEquals(false, viewModel.hasRemainDays.value)
    }
}
