package com.welvidor.natives.ivp.mainpage.mine

import api.RoomApi
import app.social.UserStore
import backend.BackendServer
import org.json.JSONObject
import org.robolectric.shadows.ShadowLooper

/** Signs a new account in on the backend stand-in through the app's own password login (2173). */
object BackendSession {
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
