/*
 * Callbacks for a floating view's lifecycle and touch handling; the result callback gets a
 * nullable message and view.
 */
package floatwindow

import android.view.MotionEvent
import android.view.View

interface FloatCallback {

    fun onResult(success: Boolean, msg: String?, view: View?)

    fun dismiss()

    fun show(view: View)

    fun hide(view: View)

    fun touchEvent(view: View, motionEvent: MotionEvent)

    fun onDrag(view: View, event: MotionEvent)

    fun dragEnd(view: View)
}
