package callinfo

import com.welvidor.ivp.core.api.model.DirectCallResponse
import com.welvidor.ivp.core.api.model.InviteCallResponse
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.CallUser

/** Turns the server's answers about a call into the call screens' parcel. */
object CallInfoMapper {

    /** A placed direct call: its invite id (also the call's room) and the called user as peer. */
    fun toCallInfo(response: DirectCallResponse): AudioCallInfo = AudioCallInfo(
        inviteId = response.inviteId,
        peer = CallUser(
            userId = response.toUserId,
            nickname = response.nickname,
            avatar = response.avatar,
        ),
        coupleLevel = response.coupleLevel,
    )

    /**
     * A placed invite call: the answer names no call yet (the invitation screen waits for one),
     * so the parcel only says it is an invitation; the caller sets video.
     */
    fun toCallInfo(response: InviteCallResponse): AudioCallInfo = AudioCallInfo(inviteCall = true)
}
