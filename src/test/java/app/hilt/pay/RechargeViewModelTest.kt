/*
 * Passes two result strings to RechargeViewModel.onAlipayResult and checks chargeSuccessLive for
 * each, plus the fail toast for the first. setUp readies AppContext before each test and tearDown
 * closes the ObjectBox store.
 */
package app.hilt.pay

import android.app.Application
import app.common.AppContext
import app.common.ObjectBoxStore
import com.welvidor.natives.ivp.sdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The answer of the Alipay SDK decides whether a recharge counts as paid. */
@RunWith(RobolectricTestRunner::class)
class RechargeViewModelTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        // IvpApplication (the manifest's application) has opened the ObjectBox store.
    }

    @After
    fun tearDown() {
        // Closes the shared store after each test; the next test relies on the application start
        // to open it again.
        ObjectBoxStore.store.close()
    }

    @Test
    fun cancelledPaymentIsNotPaid() {
        val viewModel = RechargeViewModel()
        viewModel.onAlipayResult("resultStatus={6001};memo={};result={}")
        // assertNotEquals(true, …) also passes when the value is null, so a view model that never
        // posts counts as not paid.
        assertNotEquals(true, viewModel.chargeSuccessLive.value)
        assertEquals(app.getString(R.string.imi_toast_charge_charge_fail), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun successfulPaymentIsPaid() {
        val viewModel = RechargeViewModel()
        viewModel.onAlipayResult("resultStatus={9000};memo={};result={}")
        // The LiveData value is nullable, hence == true; a null value fails the check.
        assertTrue(viewModel.chargeSuccessLive.value == true)
    }
}
