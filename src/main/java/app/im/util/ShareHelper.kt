/*
 * Shares a bitmap to WeChat through its open SDK. It builds an API handle for the app's WeChat id
 * and stops with a toast when WeChat is not installed. Otherwise it wraps the image in a media
 * message and sends a share request to the given scene.
 */
package app.im.util

import android.app.Activity
import android.graphics.Bitmap
import app.chat.AppConfig
import app.common.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Shares to WeChat. */
object ShareHelper {

    /**
     * Sends an image to WeChat: scene 0 is a chat (SendMessageToWX.Req.WXSceneSession), 1 the
     * moments timeline (WXSceneTimeline).
     */
    @JvmStatic
    fun shareImage(activity: Activity, bitmap: Bitmap, scene: Int) {
        val api = WXAPIFactory.createWXAPI(activity, AppConfig.wxAppId(), true)
        if (!api.isWXAppInstalled) {
            ToastUtils.showToast("未安装微信")
            return
        }
        val message = WXMediaMessage(WXImageObject(bitmap))
        val request = SendMessageToWX.Req()
        // The transaction tag is "img" joined to the current milliseconds, so requests made at
        // different moments carry different tags.
        request.transaction = "img" + System.currentTimeMillis()
        request.message = message
        request.scene = scene
        api.sendReq(request)
    }
}
