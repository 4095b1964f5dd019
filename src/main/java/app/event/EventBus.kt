package app.event

/**
 * Followed hosts whose pushes the user receives. enable/disable report a host to the one
 * registered [HostFocusCallback] (the push service, set at SDK start); with none registered the
 * call is dropped.
 */
object EventBus {
    interface HostFocusCallback {
        fun focusHost(hostID: String)

        fun unfocusHost(hostID: String)
    }

    private var callback: HostFocusCallback? = null

    @JvmStatic
    fun registerHostFocusCallback(callback: HostFocusCallback) {
        this.callback = callback
    }

    @JvmStatic
    fun enable(uid: String) {
        callback?.focusHost(uid)
    }

    @JvmStatic
    fun disable(uid: String) {
        callback?.unfocusHost(uid)
    }
}
