/*
 * Shows a call-type chooser and passes the user's pick on. showCallPriceDialog chooses between two
 * dialogs: a priced two-item dialog whose labels depend on host, service id, level and alias
 * status, or a dialog with locked items that hands the pick to CallJoiner. In both dialogs item 0
 * is video and item 1 is audio, and the dialog is dismissed once a pick is handled.
 */
package chat.ui

import android.content.Context
import android.view.View
import app.chat.ui.CallJoiner
import app.common.FastClickGuard
import app.common.noFastClick
import app.social.UserIdentityHelper
import com.welvidor.rongim.R
import widget.ConfirmDialog

private fun onCallItemSelected(
    onVideoCall: () -> Unit,
    onAudioCall: () -> Unit,
    dialog: ConfirmDialog,
    view: View,
    index: Int,
    title: String,
) {
    // Selection and dismissal both run inside the noFastClick block, so an index other than 0 or 1
    // only closes the dialog.
    view.noFastClick {
        when (index) {
            0 -> onVideoCall()
            1 -> onAudioCall()
        }
        dialog.dismiss()
    }
}

/** 显示拨打电话频道选择弹窗 */
fun View.showCallPriceDialog(
    level: Int,
    imUserId: String,
    isHost: Boolean,
    audioPrice: Int,
    audioPriceString: String,
    videoPrice: Int,
    videoPriceString: String,
    onAudioCall: () -> Unit,
    onVideoCall: () -> Unit,
) {
    val isCleverAlias = UserIdentityHelper.isCurrentAlias()
    // A non-alias user always gets the priced dialog, while an alias user gets it only at level 1
    // or above; an alias user at level 0 gets showCallTypeDialog instead.
    if (!isCleverAlias || level >= 1) {
        showCallItemDialog(
            context,
            level,
            imUserId,
            isCleverAlias,
            isHost,
            audioPrice,
            audioPriceString,
            videoPrice,
            videoPriceString,
            onAudioCall,
            onVideoCall,
        )
    } else {
        showCallTypeDialog(context, isHost)
    }
}

/** 频道选择弹窗（"视频/音频通话" 2项ダイアログ） */
fun showCallItemDialog(
    context: Context,
    level: Int,
    imUserId: String,
    isAlias: Boolean,
    isHost: Boolean,
    audioPrice: Int,
    audioPriceStr: String,
    videoPrice: Int,
    videoPriceStr: String,
    onAudioCall: () -> Unit,
    onVideoCall: () -> Unit,
) {
    val isServiceId = UserIdentityHelper.isServiceId(imUserId)

    // 音欄
    val audioText = if (isHost || isServiceId) {
        context.getString(R.string.call_item_audio)
    } else if (level >= 7) {
        context.getString(R.string.call_item_audio_free)
    } else if (isAlias) {
        // The price is multiplied by 0.72 and truncated by toInt, so an audioPrice of 100 shows 72
        // and 99 shows 71.
        context.getString(R.string.call_item_audio_earning, (audioPrice * 0.72).toInt())
    } else {
        context.getString(R.string.call_item_audio_cost, audioPriceStr)
    }

    // 视频欄
    val videoText = if (isHost || isServiceId) {
        context.getString(R.string.call_item_video)
    } else if (isAlias) {
        context.getString(R.string.call_item_video_earning, (videoPrice * 0.72).toInt())
    } else {
        context.getString(R.string.call_item_video_cost, videoPriceStr)
    }

    ConfirmDialog.Builder(context)
        .addItem(videoText, true)
        .addItem(audioText, true)
        .setCancelButton("取消")
        .setOnItemClick { dialog, view, index, title ->
            // index 0 = 视频通话，1 = 音频通话
            onCallItemSelected(onVideoCall, onAudioCall, dialog, view, index, title)
        }
        .create()
        .show()
}

/** 心①未満ユーザー向け：頻道未解放の dialog */
fun showCallTypeDialog(context: Context, isHost: Boolean) {
    ConfirmDialog.Builder(context)
        .addIconItem(R.drawable.call_lock, " 视频畅聊")
        .addIconItem(R.drawable.call_lock, " 语音畅聊")
        .setCancelButton("取消")
        .setOnItemClick { dialog, view, index, title ->
            onCallTypeSelected(context, isHost, dialog, view, index, title)
        }
        .create()
        .show()
}

private fun onCallTypeSelected(
    context: Context,
    isHost: Boolean,
    dialog: ConfirmDialog,
    view: View,
    index: Int,
    title: String,
) {
    // A fast second click returns before joining and leaves the dialog open; an index other than 0
    // or 1 only dismisses it.
    if (FastClickGuard.isFastDoubleClick()) return
    when (index) {
        0 -> CallJoiner.join(context, true, isHost)
        1 -> CallJoiner.join(context, false, isHost)
    }
    dialog.dismiss()
}
