package app.common

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/** 🔨 点击区域扩大。 */
object TouchAreaExpander {
    /**
     * Touches within expansion px around control's hit rect go to control. getHitRect is in parent
     * coordinates, so expandedArea should be control's parent.
     */
    fun applyTouchDelegate(
        control: View,
        expansion: Int,
        expandedArea: View
    ) {
        // Create a rect of the hit area of the control and expand it in all directions
        val hitRect = Rect()
        control.getHitRect(hitRect)
        hitRect.top -= expansion
        hitRect.bottom += expansion
        hitRect.left -= expansion
        hitRect.right += expansion
        val touchDelegate = TouchDelegate(hitRect, control)
        // pass the expended rect and control to the TouchDelegate
        // Make the expanded area register this touch delegate
        expandedArea.touchDelegate = touchDelegate
    }

    /**
     * Same as applyTouchDelegate with each side widened by its own px amount.
     */
    fun applyTouchDelegateAsym(
        control: View,
        top: Int,
        right: Int,
        bottom: Int,
        left: Int,
        expandedArea: View
    ) {
        // Create a rect of the hit area of the control and expand it on each side
        val hitRect = Rect()
        control.getHitRect(hitRect)
        hitRect.top -= top
        hitRect.bottom += bottom
        hitRect.left -= left
        hitRect.right += right
        val touchDelegate = TouchDelegate(hitRect, control)
        // pass the expended rect and control to the TouchDelegate
        // Make the expanded area register this touch delegate
        expandedArea.touchDelegate = touchDelegate
    }

    /**
     * The view must already have a View parent. Posting delays the rect until after the pending
     * layout pass.
     */
    fun expandTouchDelegate(view: View, expansion: Int = 20) {
        val parent = view.parent as View
        parent.post {
            applyTouchDelegate(view, expansion, parent)
        }
    }

    fun expandTouchDelegateAsym(view: View, top: Int, right: Int, bottom: Int, left: Int) {
        val parent = view.parent as View
        parent.post {
            applyTouchDelegateAsym(view, top, right, bottom, left, parent)
        }
    }
}
