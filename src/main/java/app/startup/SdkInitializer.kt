/*
 * Brings up the app's third-party SDKs: push, one-click login, Umeng analytics, the X5 web engine
 * and the RongIM connection. initAllSdks runs all five in a fixed order on a new background
 * thread. preInit does only the Umeng pre-initialisation and can be called on its own. The
 * injected RongImManager must be set before initAllSdks, because connectRongIM reads that lateinit
 * field.
 */
package app.startup

import android.annotation.SuppressLint
import android.content.Context
import app.common.Logger
import app.event.EventBus
import app.im.RongImManager
import app.sdk.OneClickLogin
import app.sdk.ShanyanCheck
import com.welvidor.natives.ivp.push.Push
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.thread

@Singleton
class SdkInitializer @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    @Inject
    lateinit var mRongIMGlobalManager: RongImManager

    fun initAllSdks() {
        // Initialise the SDKs on a background thread
        thread {
            connectRongIM()
            initOneClickLogin()
            initPush()
            initUmeng()
            initX5()
        }
    }

    fun initPush() {
        Push.getInstance().init(context)
        // Each call registers a new listener that forwards host focus and unfocus to Push as true
        // or false.
        EventBus.registerHostFocusCallback(HostFocusListener())
    }

    @SuppressLint("ApplySharedPref")
    fun initOneClickLogin() {
        OneClickLogin.getInstance().init(context, "YOUR_APP_ID") { code, result ->
            Logger.log("shanyan init code = $code, result = $result")
            // Only whether code equals 1022 reaches ShanyanCheck, and result is only logged.
            ShanyanCheck.check(code == 1022)
        }
    }

    fun initX5() {
        val map: MutableMap<String, Any> = HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        QbSdk.initX5Environment(context, null)
    }

    fun initUmeng() {
        UMConfigure.init(
            context,
            UMConfigure.DEVICE_TYPE_PHONE,
            null,
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun preInit() {
        preInitUmeng()
    }

    fun preInitUmeng() {
        // umeng
        UMConfigure.preInit(context, null, null)
    }

    fun connectRongIM() {
        mRongIMGlobalManager.initialize(context)
    }

    class HostFocusListener : EventBus.HostFocusCallback {

        override fun focusHost(hostID: String) {
            Push.getInstance().focusHostId(hostID, true)
        }

        override fun unfocusHost(hostID: String) {
            Push.getInstance().focusHostId(hostID, false)
        }
    }
}
