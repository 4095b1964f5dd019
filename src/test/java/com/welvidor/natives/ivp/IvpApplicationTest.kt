package com.welvidor.natives.ivp

import android.app.NotificationManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IvpApplicationTest {

    @Test
    fun manifestApplicationIsInjectedAndMakesItsChannels() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is IvpApplication)
        app as IvpApplication
        // The generated component injected all three fields.
        assertNotNull(app.sp)
        assertNotNull(app.mSdkInitializer)
        assertNotNull(app.heartbeatManager)
        // The injected preferences are the app_config store the splash writes show_privacy into.
        app.getSharedPreferences("app_config", 0).edit().putBoolean("show_privacy", true).commit()
        assertEquals(true, app.sp.getBoolean("show_privacy", false))
        val nm = app.getSystemService(NotificationManager::class.java)
        assertNotNull(nm.getNotificationChannel("channel_id_01"))
        assertNotNull(nm.getNotificationChannel("foreground_channel_id"))
        // The start sets up the incoming-call channel too, and opens no window of its own.
        assertNotNull(nm.getNotificationChannel("incoming_call_id"))
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog())
    }
}
