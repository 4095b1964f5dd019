package com.welvidor.natives.ivp.push

import android.content.Context

/**
 * The app's push wrapper: whether pushes are on, the device's push register id (the vendor token,
 * e.g. the HMS one MainActivity fetches) and the hosts whose live pushes the user focuses on.
 */
class Push private constructor() {

    @Volatile
    private var enabled = false

    @Volatile
    private var registerId: String = ""

    private val focusedHostIds = LinkedHashSet<String>()

    /** Turns pushes on; a register id set earlier is kept. */
    fun init(context: Context) {
        enabled = true
    }

    /** Turns pushes off and forgets the register id and the focused hosts. */
    fun unInit(context: Context) {
        enabled = false
        registerId = ""
        synchronized(focusedHostIds) { focusedHostIds.clear() }
    }

    fun setRegister(token: String) {
        registerId = token
    }

    /** Adds (focus true) or removes (false) a host whose pushes the user follows. */
    fun focusHostId(hostId: String, focus: Boolean) {
        synchronized(focusedHostIds) {
            if (focus) focusedHostIds.add(hostId) else focusedHostIds.remove(hostId)
        }
    }

    companion object {
        private val instance = Push()

        @JvmStatic
        fun getInstance(): Push = instance
    }
}
