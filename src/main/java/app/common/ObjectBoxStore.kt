package app.common

import android.content.Context
import com.welvidor.ivp.core.data.MyObjectBox
import io.objectbox.BoxStore

/**
 * Holds the app's one ObjectBox [BoxStore]. IvpApplication calls [init] once at start; the store
 * lives in the app's files directory.
 */
object ObjectBoxStore {

    @JvmStatic
    lateinit var store: BoxStore
        private set

    @JvmStatic
    fun init(context: Context) {
        store = MyObjectBox.builder()
            .androidContext(context.applicationContext)
            .build()
    }

    @JvmStatic
    fun get(): BoxStore = store
}
