/*
 * Draws count dots in a horizontally centred row and fills the one at current dark. setCount and
 * onSwitched only store a value and invalidate, so onDraw repaints with it. ViewFlow calls both of
 * them.
 */
package com.welvidor.natives.ivp.chatroom.viewflow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots, one for each page of a [ViewFlow]; the current page's dot is filled dark, the
 * others light.
 */
class ChgCircleFlowIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * Three dp converted to pixels; for example, density 2 gives a radius of 6 px.
     */
    private val radius = 3 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    var current = 0
        private set

    fun setCount(count: Int) {
        this.count = count
        invalidate()
    }

    fun onSwitched(position: Int) {
        current = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val gap = radius * 4
        // Centres are 4 radii apart, and the first is offset so the row sits centred. For example,
        // width 300, gap 24 and count 3 give centres at 126, 150 and 174; a count of 0 draws
        // nothing.
        val start = (width - gap * (count - 1)) / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(start + gap * i, height / 2f, radius, paint)
        }
    }
}
