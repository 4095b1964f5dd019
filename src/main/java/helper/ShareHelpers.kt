package helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import app.chat.AppConfig
import app.common.AppConfig as SettingsStore
import app.common.Logger
import app.common.ToastUtils
import app.social.UserStore
import app.util.ChatInitializer
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.welvidor.natives.ivp.common.activity.WithdrawActivity
import image.ImageLoader

/*
 * The share helpers of the web pages' JS bridge (X5WebViewActivity): web links to a WeChat chat
 * or the moments timeline, to QQ or Qzone, a WeChat mini program, the invite page, and the page's
 * own image (a data: url) to the album.
 */

/** Opens the share-withdraw screen. */
fun openShareWithdraw(context: Context) {
    context.startActivity(Intent(context, WithdrawActivity::class.java))
}

/** Saves an image given as a data: url ("data:image/png;base64,...") to the album. */
fun saveImage(context: Context, dataUrl: String) {
    val bytes = try {
        Base64.decode(dataUrl.substringAfter(","), Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        Logger.e("saveImage: not a base64 data url")
        return
    }
    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
    ImageLoader.saveToAlbum(context, bitmap) { ToastUtils.showToast("已保存到相册") }
}

fun shareToWechat(context: Context, link: String, title: String, desc: String, imgUrl: String) =
    shareWebpage(context, link, title, desc, SendMessageToWX.Req.WXSceneSession)

fun shareToWechatTimeline(context: Context, link: String, title: String, desc: String, imgUrl: String) =
    shareWebpage(context, link, title, desc, SendMessageToWX.Req.WXSceneTimeline)

fun shareToQQ(context: Context, link: String, title: String, desc: String, imgUrl: String) {
    qq(context).shareToQQ(context as Activity, qqParams(link, title, desc, imgUrl), QqShareListener)
}

fun shareToQzone(context: Context, link: String, title: String, desc: String, imgUrl: String) {
    qq(context).shareToQzone(context as Activity, qqParams(link, title, desc, imgUrl), QqShareListener)
}

/** Shares a WeChat mini program page (path), with link as the page for old WeChat versions. */
fun shareMiniProgram(activity: Activity, desc: String, link: String, imgUrl: String, path: String) {
    val api = WXAPIFactory.createWXAPI(activity, AppConfig.wxAppId(), true)
    if (!api.isWXAppInstalled) {
        ToastUtils.showToast("未安装微信")
        return
    }
    val program = WXMiniProgramObject()
    program.webpageUrl = link
    program.userName = SettingsStore.getInstance().getString("wx_mini_program_id")
    program.path = path
    val message = WXMediaMessage(program)
    message.title = desc
    message.description = desc
    send(api, message, SendMessageToWX.Req.WXSceneSession)
}

/** Shares the invite page, with the user's id, to a WeChat chat. */
fun shareInvite(activity: Activity) {
    val link = ChatInitializer.appendParams(ChatInitializer.getBaseUrl() + "h5/invite.html", "") +
        "&inviter=" + UserStore.getUid()
    shareWebpage(activity, link, "邀请好友", "", SendMessageToWX.Req.WXSceneSession)
}

private fun shareWebpage(context: Context, link: String, title: String, desc: String, scene: Int) {
    val api = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId(), true)
    if (!api.isWXAppInstalled) {
        ToastUtils.showToast("未安装微信")
        return
    }
    val message = WXMediaMessage(WXWebpageObject(link))
    message.title = title
    message.description = desc
    send(api, message, scene)
}

private fun send(api: com.tencent.mm.opensdk.openapi.IWXAPI, message: WXMediaMessage, scene: Int) {
    val request = SendMessageToWX.Req()
    request.transaction = "web" + System.currentTimeMillis()
    request.message = message
    request.scene = scene
    api.sendReq(request)
}

private fun qq(context: Context) = Tencent.createInstance(AppConfig.qqAppId(), context)

private fun qqParams(link: String, title: String, desc: String, imgUrl: String) = Bundle().apply {
    putString("targetUrl", link)
    putString("title", title)
    putString("summary", desc)
    putString("imageUrl", imgUrl)
}

private object QqShareListener : IUiListener {
    override fun onComplete(response: Any?) {
        ToastUtils.showToast("分享成功")
    }

    override fun onError(error: UiError?) {
        ToastUtils.showToast(error?.errorMessage ?: "分享失败")
    }

    override fun onCancel() {
    }

    override fun onWarning(code: Int) {
    }
}
