package com.welvidor.natives.ivp.mainpage.mine

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Taps the view of the latest shown dialog (a sheet, an alert, a picker list) whose text is [text]. */
fun tapInLatestDialog(text: String) {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    val dialog = ShadowDialog.getLatestDialog()
    (find(dialog.window!!.decorView) ?: error("no \"$text\" in $dialog")).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
