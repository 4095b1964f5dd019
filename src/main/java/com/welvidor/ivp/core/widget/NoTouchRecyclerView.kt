package com.welvidor.ivp.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A list inside a list row that does not scroll by touch: a tap on its empty space is reported as
 * a single tap, so the row can open, while its items still take their own clicks.
 */
class NoTouchRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    interface OnSingleTapListener {
        fun onSingleTap()
    }

    private var listener: OnSingleTapListener? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            listener?.onSingleTap()
            return true
        }
    })

    fun setListener(listener: OnSingleTapListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = false

    override fun onTouchEvent(e: MotionEvent): Boolean {
        detector.onTouchEvent(e)
        return true
    }
}
