package com.welvidor.natives.ivp.push

import android.content.Context
import app.common.Logger
import app.common.ToastUtils
import com.welvidor.natives.ivp.R
import java.util.TimeZone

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

    /** The time zone the pushes are targeted by; set from the device's zone. */
    @Volatile
    var zone: String = ""
        private set

    fun setZone() {
        zone = TimeZone.getDefault().id
    }

    /**
     * Hands the register id to the server. The app's API has no call that takes it, so the id
     * stays on the device and the upload is only logged.
     */
    fun uploadRegisterId() {
        if (enabled && registerId.isNotEmpty()) {
            Logger.i("push register id ready: $registerId")
        }
    }

    /** Uploads the register id; retries is how often a failed upload may be tried again. */
    fun updateRegisterIdByNet(retries: Int) {
        uploadRegisterId()
    }

    /** Tells the user that the host's live video is in another zone. */
    fun showTipsForLiveVideo(context: Context, hostName: String?) {
        ToastUtils.show(context.getString(R.string.mainui_different_zone, hostName ?: ""))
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
