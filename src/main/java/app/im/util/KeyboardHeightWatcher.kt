/*
 * Compares the decor view's visible frame height on each layout pass with the previous pass to
 * detect the soft keyboard opening or closing. A shrink beyond KEYBOARD_THRESHOLD_PX reports the
 * keyboard shown with its height, optionally saved to AppConfig; a growth beyond it reports
 * hidden. Each observeKeyboard call adds another listener, never removed.
 */
package app.im.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import app.common.Logger
import app.common.AppConfig

class KeyboardHeightWatcher(private val activity: Activity) {

    companion object {
        const val KEYBOARD_THRESHOLD_PX = 150
    }

    @JvmOverloads
    fun observeKeyboard(
        listener: KeyboardListener? = null,
        saveHeight: Boolean = false
    ) {
        val decorView = activity.window.decorView

        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            private val visibleFrame = Rect()
            private var lastHeight = 0

            override fun onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame)
                val visibleHeight = visibleFrame.height()
                // lastHeight 0 means no earlier pass, so the first layout only records a baseline.
                if (lastHeight != 0) {
                    // E.g. lastHeight 1800 and visibleHeight 1000: 1800 > 1150, so the keyboard
                    // counts as shown.
                    if (lastHeight > visibleHeight + KEYBOARD_THRESHOLD_PX) {
                        // 键盘弹出
                        // 键盘高度
                        val keyboardHeight = decorView.height - visibleFrame.bottom
                        Logger.i("KeyboardHeight: $keyboardHeight")
                        if (saveHeight) {
                            AppConfig.getInstance("keyboard.common")
                                .putInt("sp.key.keyboard.height", keyboardHeight)
                        }
                        listener?.onKeyboardShown(keyboardHeight)
                    } else if (lastHeight + KEYBOARD_THRESHOLD_PX < visibleHeight) {
                        // 键盘隐藏
                        listener?.onKeyboardHidden()
                    }
                }
                // Comparisons are between consecutive passes, so a change of 150 px or less per
                // pass reports nothing.
                lastHeight = visibleHeight
            }
        })
    }

    interface KeyboardListener {

        fun onKeyboardShown(keyboardHeight: Int)

        fun onKeyboardHidden()
    }
}
