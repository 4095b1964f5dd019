/*
 * Kotlin DSL for collecting floating-window callbacks: configure runs a block against a fresh
 * FloatConfig2, whose setter functions store each lambda in a nullable property. Any callback the
 * block does not set stays null, so callers must check before invoking it.
 */
package floatwindow

import android.view.MotionEvent
import android.view.View

class FloatWindowBuilder {
    /**
     * Reading this before configure has run throws UninitializedPropertyAccessException.
     */
    lateinit var builder: FloatConfig2
    fun configure(block: FloatConfig2.() -> Unit) {
        // Each call replaces the previous config entirely rather than merging into it.
        builder = FloatConfig2().apply(block)
    }

    /**
     * Inner class, so each config keeps a reference to the builder that created it.
     */
    inner class FloatConfig2 {

        var onResult: ((success: Boolean, msg: String?, view: View?) -> Unit)? = null
        var onShow: ((view: View) -> Unit)? = null
        var onHide: ((view: View) -> Unit)? = null
        var onDismiss: (() -> Unit)? = null
        var onTouch: ((view: View, event: MotionEvent) -> Unit)? = null
        var onDrag: ((view: View, event: MotionEvent) -> Unit)? = null
        var onDragEnd: ((view: View) -> Unit)? = null

        fun result(action: (success: Boolean, msg: String?, view: View?) -> Unit) {
            onResult = action
        }

        fun dismiss(action: () -> Unit) {
            onDismiss = action
        }

        fun drag(action: (view: View, event: MotionEvent) -> Unit) {
            onDrag = action
        }

        fun dragEnd(action: (view: View) -> Unit) {
            onDragEnd = action
        }

        fun hide(action: (view: View) -> Unit) {
            onHide = action
        }

        fun show(action: (view: View) -> Unit) {
            onShow = action
        }

        fun touchEvent(action: (view: View, event: MotionEvent) -> Unit) {
            onTouch = action
        }

    }

}
