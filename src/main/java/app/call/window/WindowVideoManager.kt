package app.call.window

import android.content.Context
import android.view.TextureView
import android.widget.ImageView
import api.ApiObserver
import app.common.AppContext
import app.common.Logger
import app.common.ScreenUtils
import app.common.dpToPxInt
import app.common.noFastClick
import app.invite.InviteHeartbeatEntryPoint
import app.network.ServiceProvider
import beauty.FuRenderer
import chat.ui.AudioCallRouter
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.welvidor.ivp.core.api.model.AudioHangUpResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import dagger.hilt.android.EntryPointAccessors
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import xiyuan.yiqizhumeng.com.R

/**
 * Tag used to find, check and dismiss this one floating window.
 */
const val WINDOW_VIDEO_KEY = "window_video"

/**
 * Must be set before showWindowVideo. It is cleared when the window is dismissed.
 */
var currentParams: WindowVideoParams? = null

fun showWindowVideo(context: Context) {
    val width = context.resources.getDimensionPixelSize(R.dimen.window_video_width)
    val height = context.resources.getDimensionPixelSize(R.dimen.window_video_height)
    val screenWidth = ScreenUtils.getScreenWidth(context)
    val screenHeight = ScreenUtils.getScreenHeight(context)
    // Places the window at the right edge, 100dp above the bottom. For example, a 1080x2340
    // screen, a 300x400 window and 100dp = 300px give an offset of (780, 1640).
    val offsetX = screenWidth - width
    val offsetY = screenHeight - height - 100.dpToPxInt()
    EasyFloat
        .with(context)
        .setShowPattern(ShowPattern.FOREGROUND)
        .setSidePattern(SidePattern.RESULT_HORIZONTAL)
        .setLocation(offsetX, offsetY)
        .setLayout(R.layout.window_video_call) { view ->
            setupVideoProcessor()
            val close = view.findViewById<ImageView>(R.id.close)
            close.setOnClickListener {
                // Hangs up first, because dismissal clears currentParams, which the hang-up reads.
                hangUpInvite()
                hideWindowVideo()
            }

            val windowVideo = view.findViewById<TextureView>(R.id.window_video)
            val canvas = ZegoCanvas(windowVideo)
            canvas.viewMode = ZegoViewMode.ASPECT_FILL
            ZegoExpressEngine.getEngine()?.startPlayingStream(currentParams?.playUrl, canvas)
            windowVideo.setOnClickListener {
                // The window is dismissed before opening the full-screen call.
                it.noFastClick {
                    currentParams?.let { params ->
                        recordDismissed()
                        AudioCallRouter.navigateToVideoCall(params.callInfo)
                    }
                }
            }
        }
        .p(true)
        .setTag(WINDOW_VIDEO_KEY)
        .registerCallback {
            dismiss {
                // After this, hangUpInvite returns early and the click handler does nothing.
                currentParams = null
            }
        }
        .show()
}

fun hideWindowVideo() {
    // Only runs while the window is shown, so repeated calls do not release twice.
    if (EasyFloat.isShow(WINDOW_VIDEO_KEY)) {
        // Runs before recordDismissed, because releasing reads currentParams, which the dismiss
        // callback clears.
        releaseZegoEngine()
        stopVideoService()
        FuRenderer.getInstance().release()
        recordDismissed()
    }
}

fun closeWindowVideo() {
    hideWindowVideo()
}

fun releaseZegoEngine() {
    ZegoExpressEngine.getEngine()?.apply {
        stopPublishingStream()
        stopPlayingStream(currentParams?.playUrl)
        logoutRoom(currentParams?.callInfo?.inviteId)
    }
    // Destroyed only after publishing, playing and the room have been stopped.
    ZegoExpressEngine.destroyEngine(null)
}

fun recordDismissed() {
    Logger.i("dismissWindowVideo")
    EasyFloat.dismiss(WINDOW_VIDEO_KEY, true)
}

fun stopVideoService() {
    val context = AppContext.getApp()
    EntryPointAccessors.fromApplication(context, InviteHeartbeatEntryPoint::class.java)
        .heartbeatManager.updateInviteId("")
}

fun setupVideoProcessor() {
    ZegoExpressEngine.getEngine()?.setCustomVideoProcessHandler(object :
        IZegoCustomVideoProcessHandler() {
        override fun onStart(channel: ZegoPublishChannel?) {
            super.onStart(channel)
            Logger.i("video process onStart, ${Thread.currentThread().name}")
        }

        override fun onStop(channel: ZegoPublishChannel?) {
            super.onStop(channel)
            Logger.i("video process onStop")
        }

        override fun onCapturedUnprocessedTextureData(
            data: Int,
            width: Int,
            height: Int,
            referenceTimeMillisecond: Long,
            channel: ZegoPublishChannel?,
        ) {
            // Each captured frame passes through the beauty renderer. The result is sent with the
            // same size and timestamp.
            val processedTextureId =
                FuRenderer.getInstance().processTexture(null, data, width, height)
            ZegoExpressEngine.getEngine().sendCustomVideoProcessedTextureData(
                processedTextureId,
                width,
                height,
                referenceTimeMillisecond
            )
        }
    })
}

fun hangUpInvite() {
    // Does nothing when no call is active, for example after dismissal.
    if (currentParams == null) return
    val map = HashMap<String, Any>()
    map["inviteId"] = currentParams!!.callInfo.inviteId
    map["type"] = 1
    ServiceProvider.audioService.audioHangUp(
        ServiceProvider.requestBody(map)
    ).subscribe(object :
        ApiObserver<ResponseInfo<AudioHangUpResponse?>>() {
        override fun onNext(audioHangUpResponseResponseInfo: ResponseInfo<AudioHangUpResponse?>) {
        }
    })
}

/** The window's close, for callers that name the manager. */
object WindowVideoManager {
    fun close() = closeWindowVideo()
}
