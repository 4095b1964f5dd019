/*
 * Data class holding one reassignable RemoteIMUser, with equality and hashing based on that user.
 */
package app.user

import com.welvidor.ivp.core.data.RemoteIMUser

data class UpdateRemoteUserEvent(var remoteUser: RemoteIMUser)
