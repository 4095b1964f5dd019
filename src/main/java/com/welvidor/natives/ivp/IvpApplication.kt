/*
 * Sets up the process-wide application. Hilt injects its fields and WorkManager gets a default
 * configuration. onCreate initialises logging, global context, local storage, notification
 * channels, routing, an HTTP response cache and other helpers in a fixed order. It always runs SDK
 * pre-initialisation, but runs full SDK initialisation only when the stored "show_privacy" flag is
 * true. startHeartbeat runs a loop on the application scope that sends a heartbeat every few
 * seconds while a user id above zero is stored.
 */
package com.welvidor.natives.ivp

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.net.http.HttpResponseCache
import android.os.Build
import androidx.multidex.MultiDex
import app.common.AppContext
import app.common.LogUtil
import app.common.Logger
import app.common.ObjectBoxStore
import app.common.Startup
import app.common.registerActivityTracking
import app.di.BaseApplication
import app.im.util.AppConfig
import app.invite.InviteHeartbeat
import com.blankj.utilcode.util.Utils
import app.startup.SdkInitializer
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltAndroidApp
open class IvpApplication : BaseApplication(), Configuration.Provider {

    /** WorkManager starts on its first use with the default settings where no start-up provider ran. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    @Inject
    lateinit var sp: SharedPreferences

    @Inject
    lateinit var mSdkInitializer: SdkInitializer

    @Inject
    lateinit var heartbeatManager: InviteHeartbeat

    /**
     * This scope belongs to the application, and no code here cancels it, so a heartbeat loop
     * started on it runs until the process ends.
     */
    val scope = MainScope()
    /**
     * Stays null until startHeartbeat runs, and serves as the guard that keeps more than one loop
     * from starting.
     */
    private var heartbeatJob: Job? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext because MultiDex needs the base context to be
        // attached first.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Runs first, so the debug setting applies to all later LogUtil calls.
        initLogger()
        Logger.i("START_UP application create: ${System.currentTimeMillis()}")

        AppContext.init(this)
        ObjectBoxStore.init(this)
        setupNotificationChannels()
        app.chat.AudioRingState.init(this)
        initAppServices()
        installHttpCache()
        Startup.init()
        Utils.init(this)

        // A missing key reads as false, so SDKs are not fully initialised until the flag has been
        // saved as true.
        val showPrivacy = sp.getBoolean("show_privacy", false)

        // Runs on every start, whatever the privacy flag says.
        mSdkInitializer.preInit()

        AppConfig.loadAppMetaData(this)

        if (showPrivacy) {
            mSdkInitializer.initAllSdks()
        }

        registerActivityTracking()
    }

    private fun initAppServices() {
        com.alibaba.android.arouter.launcher.ARouter.init(this)
    }

    private fun installHttpCache() {
        try {
            val httpCacheDir = File(cacheDir, "SvgaHttp")
            // The limit is 134217728 bytes, which is 128 × 1024 × 1024, or 128 MiB. It applies to
            // the "SvgaHttp" folder under cacheDir.
            HttpResponseCache.install(
                httpCacheDir,
                134217728L,
            )
        } catch (e: IOException) {
            // If the install fails, the error is only printed and start-up carries on without the
            // cache.
            e.printStackTrace()
        }
    }

    private fun initLogger() {
        LogUtil.setDebug(false)
    }

    /**
     * Open so that a subclass can replace or extend the channel setup.
     */
    open fun setupNotificationChannels() {
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        // NotificationChannel exists only from API 26 (O), so older devices skip both channels.
        val isAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        if (isAtLeastO) {
            // The id "channel_id_01" is what notifications must name to post on this channel. The
            // second argument is its user-visible name.
            val channel = NotificationChannel(
                "channel_id_01",
                "消息推送",
                NotificationManager.IMPORTANCE_DEFAULT,
            )
            channel.description = "离线消息提醒"
            val systemService = getSystemService(NotificationManager::class.java)
            systemService.createNotificationChannel(channel)
            LogUtil.d("OppoPush", "==> createNotificationChannel")

            // A second channel with high importance, under the id "foreground_channel_id".
            val foregroundChannel = NotificationChannel(
                "foreground_channel_id",
                "通话提示",
                NotificationManager.IMPORTANCE_HIGH,
            )
            foregroundChannel.description = "语音通话提醒"
            systemService.createNotificationChannel(foregroundChannel)
        }
        // These two calls sit outside the version check, so they run on every API level.
        app.ui.dialog.ConfirmDialogBuilder(this).show()
        app.di.ImMessageNotifier(this).createNotificationChannel()
    }

    fun startHeartbeat() {
        if (heartbeatJob == null) {
            // Dispatchers.Default moves the loop off the main thread even though MainScope
            // defaults to it.
            heartbeatJob = scope.launch(Dispatchers.Default) {
                while (true) {
                    // The user id is checked on every pass, so the loop keeps ticking while logged
                    // out but sends nothing.
                    if (app.social.UserStore.getUid() > 0) {
                        heartbeatManager.heartbeat(app.im.util.HeartbeatToken.get(this@IvpApplication))
                    }
                    // The wait begins after the heartbeat call returns, so each cycle takes 5000
                    // ms plus the time that call takes.
                    delay(5000)
                }
            }
        }
    }
}
