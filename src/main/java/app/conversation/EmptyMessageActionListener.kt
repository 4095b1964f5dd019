/*
 * Gives every MessageActionListener callback an empty body, so a subclass overrides only the
 * events it handles. Being abstract, it must be subclassed or created as an anonymous object.
 */
package app.conversation

import android.widget.ImageView
import com.welvidor.rongim.message.parse.ExtraUserInfo
import com.welvidor.rongim.redpacket.RedPacketInfo

abstract class EmptyMessageActionListener : MessageActionListener {

    override fun onReset() {
    }

    override fun onTimeChanged(time: Long) {

    }

    override fun onError(code: Int, message: String) {
    }

    override fun onRetry() {
    }

    /**
     * Some parameter names here differ from the interface's. Callers using named arguments through
     * the interface type must use the interface's names.
     */
    override fun onImageDisplay(url: String, width: Int, height: Int, imageView: ImageView) {
    }

    override fun onRedPacketResult(code: Int, usn: String, isReceived: Boolean) {
    }

    override fun onLinkClick(url: String) {
    }

    override fun onDismiss() {
    }

    override fun onIconDisplay(url: String, icon: ImageView, defImage: Int) {
    }

    override fun onSenderInfoShown(senderInfo: ExtraUserInfo) {
    }

    override fun onCancel() {
    }

    override fun onRedPacketInfo(canReceive: Boolean, info: RedPacketInfo, senderInfo: ExtraUserInfo) {
    }

    override fun onProgress(progress: Int) {
    }
}
