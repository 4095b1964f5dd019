package cp

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import couple.getLevelName

/**
 * The CP-level popup of a profile, shown under [anchor]: the level reached and its name and, when
 * the viewer may call ([isAuthorized]) and the level has unlocked calls (level 1, see CpLevelDialog),
 * a voice and a video call button, with their price hints ([voiceHint], [videoHint]) below. A button
 * runs its call and closes the popup. [relationKey] and the two prices are the profile's call
 * settings that the screen hands along; the popup shows the hints that state them.
 */
@Suppress("UNUSED_PARAMETER")
fun showCpLevelPopup(
    anchor: View,
    cpLevel: Int,
    relationKey: String,
    isAuthorized: Boolean,
    voicePrice: Int,
    voiceHint: String,
    videoPrice: Int,
    videoHint: String,
    onVoiceCall: () -> Unit,
    onVideoCall: () -> Unit,
): PopupWindow {
    val context = anchor.context
    val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.WHITE)
        setPadding(24, 16, 24, 16)
    }
    val popup = PopupWindow(
        content,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    )
    content.addView(TextView(context).apply {
        val name = getLevelName(cpLevel)
        text = if (name.isEmpty()) "CP等级 Lv.$cpLevel" else "CP等级 Lv.$cpLevel $name"
        setTextColor(Color.BLACK)
    })
    if (isAuthorized && cpLevel >= 1) {
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        buttons.addView(Button(context).apply {
            text = "语音通话"
            setOnClickListener {
                popup.dismiss()
                onVoiceCall()
            }
        })
        buttons.addView(Button(context).apply {
            text = "视频通话"
            setOnClickListener {
                popup.dismiss()
                onVideoCall()
            }
        })
        content.addView(buttons)
        listOf(voiceHint, videoHint).filter { it.isNotEmpty() }.forEach { hint ->
            content.addView(TextView(context).apply { text = hint })
        }
    }
    popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    popup.isOutsideTouchable = true
    popup.showAsDropDown(anchor)
    return popup
}
