package app.common

import android.app.Application
import android.content.Context

/**
 * Holds the application, set once from IvpApplication.onCreate, for code that has no context
 * of its own.
 */
object AppContext {
    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApp(): Application = app

    @JvmStatic
    fun getContext(): Context = app

    @JvmStatic
    fun get(): Context = app

    /** A screen at least 600dp wide on its shortest side (tablet layouts of the pay views). */
    @JvmStatic
    fun isWideScreen(): Boolean = app.resources.configuration.smallestScreenWidthDp >= 600

    /** The "1元等于1000金豆" hint of the recharge input, switched by the stored "conch_hint" key. */
    @JvmStatic
    fun isConchHintEnabled(): Boolean = AppConfig.getInstance().getBoolean("conch_hint")
}
