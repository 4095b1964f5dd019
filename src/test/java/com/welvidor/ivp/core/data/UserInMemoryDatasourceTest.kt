/*
 * Feeds two basic-info answers into one in-memory user store and checks how their numeric flags
 * become the fields of myInfo and the real-name check.
 */
package com.welvidor.ivp.core.data

import com.welvidor.ivp.core.api.model.MyBasicInfoResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The user store's mapping of the basic info flags.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserInMemoryDatasourceTest {

    @Test
    fun basicInfoFlagsBecomeBooleansAndLaterInfoUpdatesInPlace() {
        val store = UserInMemoryDatasource()
        // Set to 3 first, yet memberType reads 1 once vipType = 1 arrives, so the basic info's
        // value wins.
        store.updateMember(3)
        store.addBasicInfo(MyBasicInfoResponse(userId = 9, authentication = 2, weiXinUser = 1, vipType = 1, realAuth = 2))
        val info = store.myInfo.value!!
        assertTrue(info.auth)
        assertTrue(info.hasWxGift)
        assertEquals(1, info.memberType)
        assertTrue(store.realNameAuth())

        store.addBasicInfo(MyBasicInfoResponse(userId = 9, weiXinUser = 2, realAuth = 1))
        // The second answer changes the same info object rather than posting a new one, so the
        // earlier reference sees the new flags.
        assertTrue(info === store.myInfo.value)
        assertFalse(info.auth)
        assertFalse(info.hasWxGift)
        assertFalse(store.realNameAuth())
    }
}
