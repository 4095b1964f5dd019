package com.welvidor.natives.ivp.mainpage.mine

import app.chat.AudioRingState
import app.common.ActivityStack
import api.RoomApi
import app.common.AppConfig
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The screen tests' session with the backend stand-in: [open] readies the app (context, store, the
 * backend with the app's base URL pointed at it, no user), [close] signs out and closes the store,
 * and [logIn] signs a new account in through the app's own password login (2173).
 */
object BackendSession {
    fun open(): BackendServer {
        val app = RuntimeEnvironment.getApplication()
        if (app !is com.welvidor.natives.ivp.IvpApplication) { // the manifest's application does this at its start
            AppContext.init(app)
            ObjectBoxStore.init(app)
        }
        val backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        UserStore.clear()
        // Each test is a new start of the app, but these are static: a sticky event an earlier test
        // left (a call signal), its activities still on the stack, and its IM connection (the app
        // skips connecting while it believes it is connected) must not reach this one.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents()
        // AppConfig keeps the first Application's preferences: this test reads its own.
        (AppConfig::class.java.getDeclaredField("stores").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        ActivityStack.getInstance().finishAllActivities()
        io.rong.imlib.RongIMClient.getInstance().disconnect()
        AudioRingState.imConnectSuccess = false
        restartRouter(app)
        if (app is com.welvidor.natives.ivp.IvpApplication) startProviders()
        return backend
    }

    /**
     * Android creates the manifest's providers as the process starts, Robolectric only once they are
     * queried: androidx.startup's provider (the process's lifecycle, WorkManager) is created here.
     * Its initializer, WorkManager and the process's lifecycle owner keep what they started in
     * statics, which outlive each test's Application in this JVM: they start again as in a new process.
     */
    private fun startProviders() {
        androidx.startup.AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        val owner = androidx.lifecycle.ProcessLifecycleOwner.get()
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true,
                "registry" to androidx.lifecycle.LifecycleRegistry(owner))) {
            owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        // WorkManager's scheduler runs work only in the app's own process, which Android names by its package.
        RuntimeEnvironment.getApplication().applicationInfo.processName = RuntimeEnvironment.getApplication().packageName
        org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.welvidor.natives.ivp.sdk.androidx-startup")
    }

    /**
     * ARouter keeps its started flag and context in statics, which outlive each test's Application
     * in this JVM: it is started again with this test's Application, as the app's start does once
     * in a process.
     */
    private fun restartRouter(app: android.app.Application) {
        for (name in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
            Class.forName(name).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        com.alibaba.android.arouter.launcher.ARouter.init(app)
    }

    fun close() {
        UserStore.clear()
        ObjectBoxStore.get().close()
    }

    fun logIn(backend: BackendServer, phone: String): Int {
        backend.addAccount(phone, "pw123456")
        val login = hashMapOf<String, Any>("mobileNo" to phone, "password" to "pw123456")
        var json: JSONObject? = null
        var failure: Throwable? = null
        RoomApi.sendRequestForObject(login, 2173).subscribe({ json = it as JSONObject }, { failure = it })
        val deadline = System.currentTimeMillis() + 10_000
        while (json == null && failure == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        UserStore.saveLoginUser(json!!, phone, "pw123456", "", 3)
        return json!!.getInt("uid")
    }
}
