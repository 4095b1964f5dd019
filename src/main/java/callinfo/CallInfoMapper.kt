package callinfo

import app.social.UserStore
import com.welvidor.ivp.core.api.model.DirectCallResponse
import com.welvidor.ivp.core.api.model.InviteCallResponse
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.CallUser

/** Turns the server's answers about a call into the call screens' parcel. */
object CallInfoMapper {

    /**
     * A placed direct call: its invite id (also the call's room), the called user as peer, and the
     * user who placed it as caller.
     */
    fun toCallInfo(response: DirectCallResponse): AudioCallInfo = AudioCallInfo(
        inviteId = response.inviteId,
        peer = CallUser(
            userId = response.toUserId,
            nickname = response.nickname,
            avatar = response.avatar,
        ),
        callerUserId = UserStore.getUid().toString(),
        coupleLevel = response.coupleLevel,
    )

    /**
     * A sent invitation: the invitation's id (its simulateId) and the invited user as peer; the
     * invitation screen waits for the peer to take it up. The caller sets video.
     */
    fun toCallInfo(response: InviteCallResponse): AudioCallInfo = AudioCallInfo(
        inviteId = response.simulateId,
        peer = CallUser(
            userId = response.toUserId,
            nickname = response.nickname,
            avatar = response.avatar,
        ),
        inviteCall = true,
    )
}
