package initializer

import app.common.AppContext
import com.welvidor.natives.ivp.push.Push

/** What the main page sets up once per process: the push wrapper. */
class AppInitializer private constructor() {

    @Volatile
    private var initialized = false

    fun init() {
        if (initialized) return
        initialized = true
        Push.getInstance().init(AppContext.getContext())
    }

    companion object {
        private val instance = AppInitializer()

        @JvmStatic
        fun getInstance(): AppInitializer = instance
    }
}
