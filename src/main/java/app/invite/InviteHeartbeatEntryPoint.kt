/*
 * Hilt entry point that lets code outside constructor injection reach the singleton
 * InviteHeartbeat in the application component.
 */
package app.invite

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface InviteHeartbeatEntryPoint {
    val heartbeatManager: InviteHeartbeat
    fun inject(inviteHeartbeat: InviteHeartbeat)
}
