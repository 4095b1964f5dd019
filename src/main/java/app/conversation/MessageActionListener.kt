/*
 * Declares the callbacks for message actions: reset, time and progress updates, errors and retry,
 * image and icon display, link clicks, red packet results and details, sender info, dismiss and
 * cancel.
 */
package app.conversation

import android.widget.ImageView
import com.welvidor.rongim.message.parse.ExtraUserInfo
import com.welvidor.rongim.redpacket.RedPacketInfo

interface MessageActionListener {

    fun onReset()

    fun onTimeChanged(time: Long)

    fun onError(code: Int, message: String)

    fun onRetry()

    /**
     * Width and height default to 0 for callers. Implementations inherit these defaults and may
     * not redeclare them.
     */
    fun onImageDisplay(url: String, width: Int = 0, height: Int = 0, image: ImageView)

    fun onRedPacketResult(code: Int, usn: String, isReceived: Boolean)

    fun onLinkClick(clickUrl: String)

    fun onDismiss()

    fun onIconDisplay(url: String, icon: ImageView, defImage: Int)

    fun onSenderInfoShown(senderInfo: ExtraUserInfo)

    fun onCancel()

    fun onRedPacketInfo(canReceive: Boolean, redPacketInfo: RedPacketInfo, senderInfo: ExtraUserInfo)

    fun onProgress(progress: Int)
}
