/*
 * Binds image, video and voice message views and forwards taps to an optional
 * EmptyMessageActionListener, so a null listener makes taps do nothing. Images load through Glide
 * with an animated placeholder. When a local path exists, it is the one shown, and the remote URL
 * is only preloaded into the cache. Own images that are not moving are then redrawn by
 * loadLocalImage at a fixed width, with the height kept in proportion.
 */
package chat.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.Dp
import app.common.ScreenUtils
import app.common.createWithColor
import app.conversation.MessageUiModel as ChatMessage
import app.conversation.EmptyMessageActionListener
import image.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welvidor.rongim.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

private fun onImageClick(listener: EmptyMessageActionListener?, url: String, image: ImageView, view: View) {
    listener?.onImageDisplay(url, imageView = image)
}
private fun onVideoClick(listener: EmptyMessageActionListener?, url: String, view: View) {
    listener?.onLinkClick(url)
}
private fun onVoiceClick(listener: EmptyMessageActionListener?, url: String, iconView: ImageView, iconType: Int, view: View) {
    listener?.onIconDisplay(url, iconView, iconType)
}

fun bindVideoMessage(videoLayout: FrameLayout, coverView: ImageView, cover: String = "", url: String, listener: EmptyMessageActionListener?) {
    // An empty cover falls back to the video url for the thumbnail, but the tap always passes url
    // to onLinkClick.
    val imgUrl = if (cover.isEmpty()) url else cover
    ImageLoader.load(coverView.context, coverView, imgUrl)
    videoLayout.setOnClickListener { onVideoClick(listener, url, it) }
}

fun bindVoiceMessage(voiceLayout: LinearLayout, iconView: ImageView, durationView: TextView, url: String, duration: Int, peer: Boolean, iconType: Int, listener: EmptyMessageActionListener?) {
    if (peer) {
        voiceLayout.setBackgroundResource(R.drawable.im_voice_message_bg_peer)
        iconView.setBackgroundResource(R.drawable.im_sound_peer)
    } else {
        voiceLayout.setBackgroundResource(R.drawable.im_voice_message_bg_mine)
        iconView.setBackgroundResource(R.drawable.im_sound_mine)
    }
    durationView.text = formatDuration(duration)
    voiceLayout.setOnClickListener { onVoiceClick(listener, url, iconView, iconType, it) }
}

/**
 * Zero gives an empty label; otherwise a seconds mark is appended, so 15 becomes 15".
 */
fun formatDuration(duration: Int): String = if (duration == 0) "" else "$duration\""

/** Rong メッセージが無い、または UId が空なら true */
fun isEmptyMessage(model: ChatMessage): Boolean {
    return (model.rongMessage?.uId).isNullOrEmpty()
}

/** 画像メッセージを読み込む。localPath があれば表示にはそちらを使う */
fun loadImage(imageView: ImageView, localPath: String? = null, url: String, isOwn: Boolean = false, isMoving: Boolean, stillMoving: Boolean = false, listener: EmptyMessageActionListener?) {
    // Clearing first keeps a previous image from showing in this view until the new load arrives.
    imageView.setImageDrawable(null)
    var loadUrl = url
    // 本地パスがある場合はリモート URL を別途リクエストし、表示には本地パスを使う
    if (!localPath.isNullOrEmpty()) {
        // Int.MIN_VALUE is Glide's original-size value, so the remote file is cached at full size
        // with RESOURCE disk caching and is not displayed.
        Glide.with(imageView.context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .override(Int.MIN_VALUE, Int.MIN_VALUE).dontAnimate().preload()
        loadUrl = localPath
    }
    val drawable = createWithColor(imageView.context)
    drawable.start()
    // The CustomTarget sets the image itself in onResourceReady, and onLoadCleared does nothing,
    // so a cleared request leaves the last image in place.
    Glide.with(imageView.context).load(loadUrl).placeholder(drawable)
        .into(object : CustomTarget<Drawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Own, non-moving images with a local path are decoded again from loadUrl at 120 dp
                // wide, and the Glide resource is not used. If the decode fails, nothing is set.
                if (isOwn && !isMoving && !localPath.isNullOrEmpty()) {
                    loadLocalImage(imageView, loadUrl, Dp(120).dp)
                } else {
                    imageView.setImageDrawable(resource)
                }
                // onDismiss is posted to the view's queue, so the listener runs after the image
                // has been set.
                if (stillMoving) imageView.post { listener?.onDismiss() }
            }
        })
    // The tap passes the remote url even when the local path was the one shown.
    imageView.setOnClickListener { onImageClick(listener, url, imageView, it) }
}

fun loadLocalImage(imageView: ImageView, localPath: String?, displayWidth: Int) {
    val path = localPath ?: return
    val bmOptions = BitmapFactory.decodeFile(path) ?: return
    val photoW = bmOptions.width
    val photoH = bmOptions.height
    // displayWidth is converted to pixels; a null path or a file that cannot be decoded leaves the
    // view unchanged.
    val ivWidth = ScreenUtils.dp2px(imageView.context, displayWidth.toFloat())

    // The height keeps the aspect ratio using integer division: a 1000 by 2000 photo at a width of
    // 360 px gets a height of 720 px.
    val ivHeight = photoH * ivWidth / photoW

    val bmp = Bitmap.createScaledBitmap(bmOptions, ivWidth, ivHeight, false)
    imageView.setImageBitmap(bmp)
}
