/*
 * Event object carrying the red packet info after a successful grab.
 */
package redpacket

import com.welvidor.rongim.redpacket.RedPacketInfo

data class GrabSuccessEvent(var redPacketInfo: RedPacketInfo)
