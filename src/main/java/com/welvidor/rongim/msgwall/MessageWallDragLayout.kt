/*
 * Lets the first child, when it is a MessageWallView, be dragged sideways using ViewDragHelper.
 * Touch events pass through the helper in both onInterceptTouchEvent and onTouchEvent. On release,
 * a fling faster than 2500 pixels per second in either direction clears the wall. A slower release
 * slides the child back to its margins, driven frame by frame by computeScroll.
 */
package com.welvidor.rongim.msgwall

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import app.common.Logger
import kotlin.math.abs

class MessageWallDragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private var messageWallView: MessageWallView? = null
    private var leftMargin = 0

    private val callback = object : ViewDragHelper.Callback() {
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            if (abs(xvel) > 2500) {
                messageWallView?.clear()
            } else {
                // 返回原点
                smoothToOrigin(releasedChild)
            }
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // The margin is recorded here, at capture, so that a later release can slide back to
            // it.
            leftMargin = (child.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

            return child == messageWallView
        }

        // Horizontal movement is unclamped, so the child can be dragged past the layout's edges.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = left

        // The top is pinned to the child's top margin, or to 0 without MarginLayoutParams, so
        // drags stay horizontal.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = (child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    }
    private val dragHelper = ViewDragHelper.create(this, callback)

    private fun smoothToOrigin(view: View) {
        if (dragHelper.smoothSlideViewTo(view, leftMargin, (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun computeScroll() {
        // Each frame advances the slide, and redraws keep being posted until it settles.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If the first child isn't a MessageWallView, this stays null and no drag is ever
        // captured.
        messageWallView = getChildAt(0) as? MessageWallView
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        Logger.i("ACTION1: ${event?.action} ${event?.x} ${event?.y}")
        return dragHelper.shouldInterceptTouchEvent(event!!)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        dragHelper.processTouchEvent(event!!)

        // Returning true keeps move and up events arriving, so the helper can track the whole
        // drag.
        return true
    }
}
