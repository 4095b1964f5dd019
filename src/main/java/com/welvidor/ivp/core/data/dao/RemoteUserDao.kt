package com.welvidor.ivp.core.data.dao

import com.welvidor.ivp.core.data.RemoteIMUser
import java.util.concurrent.ConcurrentHashMap

/**
 * The chat peers fetched from the server, kept in memory for this process and keyed by their IM
 * id ([RemoteIMUser.targetId]). A miss means the caller fetches the user again.
 */
object RemoteUserDao {
    private val users = ConcurrentHashMap<String, RemoteIMUser>()

    @JvmStatic
    fun getUser(targetId: String): RemoteIMUser? = users[targetId]

    @JvmStatic
    fun containsUser(targetId: String): Boolean = users.containsKey(targetId)

    /**
     * Replaces any user stored under the same IM id.
     */
    @JvmStatic
    fun saveUser(user: RemoteIMUser) {
        users[user.targetId] = user
    }

    @JvmStatic
    fun saveUsers(list: List<RemoteIMUser>) {
        list.forEach { saveUser(it) }
    }

    /**
     * Does nothing for a user not stored yet.
     */
    @JvmStatic
    fun updateCoupleLevel(targetId: String, level: Int) {
        users[targetId]?.let { users[targetId] = it.copy(coupleLevel = level) }
    }
}
