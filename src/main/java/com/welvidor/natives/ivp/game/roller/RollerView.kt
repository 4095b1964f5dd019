/*
 * Draws a three-by-three grid of cards and moves a highlight cursor around the eight border cards,
 * slowing it until it stops on a chosen ring position. start sets the target step and triggers a
 * redraw. Each onDraw pass paints the cards, outlines the card for the current step, advances step
 * and schedules the next redraw with a growing delay. When step reaches the target, a delayed
 * ResetRunnable clears the run state and notifies the OnFinishListener.
 */
package com.welvidor.natives.ivp.game.roller

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.common.Logger
import app.common.dpToPxInt
import com.welvidor.natives.ivp.sdk.R

class RollerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * Drawable ids in row-major grid order. The centre slot, index 4, holds 0 instead of a card
     * drawable.
     */
    private lateinit var mCardBackgrounds: IntArray
    private val cornerRadius = 10.dpToPxInt().toFloat()
    private val strokeWidth = 5.dpToPxInt().toFloat()
    private var bitmapPaint: Paint? = null
    private lateinit var mCursorPaint: Paint
    private var paddingLeft = 0
    private var paddingTop = 0
    private var cardWidth = 0f
    private var cardHeight = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * start sets running. finished is set on the final step, so later draws skip the cursor until
     * the reset.
     */
    private var running = false
    private var finished = false
    /**
     * Counts cursor moves since the run began; step % 8 is the ring position that gets outlined.
     */
    private var step = 0 // 第step格是高亮的
    /**
     * The step where the cursor stops. It is 0 when no run is pending, and start then computes a
     * new target.
     */
    private var targetStep = 0
    private var targetSet = false
    private var listener: OnFinishListener? = null

    companion object {
        private const val COLUMN_COUNT = 3
        private const val ROW_COUNT = 3
        /**
         * Number of border cards the cursor cycles over; the centre card is not on the ring.
         */
        private const val ITEM_COUNT = 8

    }

    init {
        initialize()
    }

    fun setOnFinishListener(listener: OnFinishListener) {
        this.listener = listener
    }

    interface OnFinishListener {
        fun onFinished()
    }

    private fun initialize() {
        loadDimens()
        initCardBackgrounds()
        bitmapPaint = Paint()
        mCursorPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = this@RollerView.strokeWidth
            color = Color.parseColor("#FF1ED8")
        }
    }

    private fun loadDimens() {
        paddingLeft = context.resources.getDimension(R.dimen.roller_left_padding).toInt()
        paddingTop = context.resources.getDimension(R.dimen.roller_top_padding).toInt()
        cardWidth = context.resources.getDimension(R.dimen.roller_card_width)
        cardHeight = context.resources.getDimension(R.dimen.roller_card_height)
        // Leaves room for two gaps between three cards: cards 100 px wide with 10 px padding give
        // a width of 320 px.
        viewWidth = (paddingLeft * 2 + cardWidth * COLUMN_COUNT).toInt()
        viewHeight = (paddingTop * 2 + cardHeight * ROW_COUNT).toInt()
    }

    private fun initCardBackgrounds() {
        mCardBackgrounds = intArrayOf(
            R.drawable.roller_item_bg, R.drawable.roller_item_bg, R.drawable.roller_item_bg,
            R.drawable.roller_item_bg, 0, R.drawable.roller_item_bg,
            R.drawable.roller_item_bg, R.drawable.roller_item_bg, R.drawable.roller_item_bg
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Reports the fixed size from loadDimens and ignores the parent's measure specs.
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        drawCards(canvas)
        drawCursor(canvas)
    }

    private fun drawCards(canvas: Canvas) {
        for (i in mCardBackgrounds.indices) {
            // Card i is in column i % 3 and row i / 3. paddingLeft and paddingTop are the gaps
            // between cards, and the first card sits at the origin.
            val x = paddingLeft * (i % COLUMN_COUNT) + cardWidth * (i % COLUMN_COUNT)
            val y = paddingTop * (i / ROW_COUNT) + cardHeight * (i / ROW_COUNT)
            // The ?.let skips any slot whose decode returns null.
            BitmapFactory.decodeResource(context.resources, mCardBackgrounds[i])?.let {
                canvas.drawBitmap(it, x, y, bitmapPaint)
            }
        }
    }

    private fun drawCursor(canvas: Canvas) {
        // Nothing is outlined before start or after the final step, so the 1000 ms redraw after
        // finishing clears the cursor.
        if (!running || finished) {
            return
        } else {
            for (i in 0 until COLUMN_COUNT * ROW_COUNT) {
                val x = paddingLeft * (i % COLUMN_COUNT) + cardWidth * (i % COLUMN_COUNT)
                val y = paddingTop * (i / ROW_COUNT) + cardHeight * (i / ROW_COUNT)
                if (isHighlighted(i)) {
                    // The rectangle is inset by half the stroke width so the whole stroke lies
                    // inside the card.
                    canvas.drawRoundRect(
                        x + strokeWidth / 2, y + strokeWidth / 2, x + cardWidth - strokeWidth / 2,
                        y + cardHeight - strokeWidth / 2, cornerRadius, cornerRadius, mCursorPaint
                    )
                }
            }
            // The final card stays outlined for one second, the next redraw removes the cursor,
            // and state resets 100 ms later.
            if (step == targetStep) {
                finished = true
                postInvalidateDelayed(1000)
                postDelayed(ResetRunnable(), 1100)
                return
            } else {
                step++
            }
            // 第一圈匀速，之后逐渐减速
            val input = (step - getCycleLength()) / (targetStep.toFloat() - getCycleLength())
            Logger.i("input: $input")
            // The first lap waits a flat 25 ms per move. Later laps follow a quartic curve whose
            // factor rises from 500 to 800 after the second lap, so the last move waits 825 ms.
            if (step <= getCycleLength()) {
                postInvalidateDelayed(25L)
            } else if (step <= 2 * getCycleLength()) {
                val delay = 25 + 500 * Math.pow(input.toDouble(), 4.0)
                postInvalidateDelayed(delay.toLong())
            } else {
                val delay = 25 + 800 * Math.pow(input.toDouble(), 4.0)
                postInvalidateDelayed(delay.toLong())
            }
        }
    }

    /**
     * 第i格是否为当前高亮的格子
     */
    private fun isHighlighted(i: Int) = step % getCycleLength() == toRingIndex(i) && i == 0 ||
            step % getCycleLength() == toRingIndex(i) && i == 1 ||
            step % getCycleLength() == toRingIndex(i) && i == 2 ||
            step % getCycleLength() == toRingIndex(i) && i == 5 ||
            step % getCycleLength() == toRingIndex(i) && i == 8 ||
            step % getCycleLength() == toRingIndex(i) && i == 7 ||
            step % getCycleLength() == toRingIndex(i) && i == 6 ||
            step % getCycleLength() == toRingIndex(i) && i == 3

    /**
     * targetIndex is a ring position from 0 to 7, not a grid index. The target is three full laps
     * plus that position: 3 gives step 27, which stops on grid index 5.
     */
    fun start(targetIndex: Int) {
        if (targetStep == 0 || targetSet) {
            // 转三圈后停在targetIndex
            targetStep = getCycleLength() * 3 + targetIndex
            // If the computed target is behind the current step, whole laps are added so the
            // target is never behind the cursor.
            while (targetStep < step) targetStep += getCycleLength()
            targetSet = true
        }
        running = true
        // Triggers the first onDraw, which then keeps scheduling its own redraws.
        invalidate()
    }

    /**
     * @return 在环上的位置 0-7
     */
    fun toRingIndex(index: Int): Int {
        // Maps grid indices to clockwise ring order from the top-left: 0, 1, 2, 5, 8, 7, 6, 3. The
        // centre, 4, falls to the else branch as 0, and isHighlighted excludes it by index.
        return when (index) {
            1 -> 1
            2 -> 2
            3 -> 7
            5 -> 3
            6 -> 6
            7 -> 5
            8 -> 4
            else -> 0
        }
    }

    private fun getCycleLength() = ITEM_COUNT

    private inner class ResetRunnable : Runnable {
        /**
         * Clears all run state so the next start computes a fresh target, then notifies the
         * listener once the cursor is gone.
         */
        override fun run() {
            finished = false
            running = false
            step = 0
            targetStep = 0
            targetSet = false
            listener?.onFinished()
        }
    }
}
