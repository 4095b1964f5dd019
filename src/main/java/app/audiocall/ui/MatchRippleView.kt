/*
 * Draws a looping ring pulse. start creates a single animator whose updates store progress and
 * redraw the view. onDraw turns that progress into three staggered circles, and stop or detaching
 * from the window cancels the animator and clears the view.
 */
package app.audiocall.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The pulse behind the user's avatar while a match is looked for: rings that grow from the centre
 * and fade out, from [start] until [stop].
 */
class MatchRippleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun start() {
        // A second start while the animator is running is ignored, so only one animator ever
        // drives progress.
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
        progress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn once stopped, because stop sets the animator to null.
        if (animator == null) return
        val maxRadius = minOf(width, height) / 2f
        // Three rings a third of a cycle apart.
        for (i in 0 until RINGS) {
            // Each ring's phase is offset by i/3 and wrapped into [0,1). At progress 0.5, the
            // rings sit at 0.5, 0.833 and 0.167 of the maximum radius.
            val p = (progress + i.toFloat() / RINGS) % 1f
            // Alpha falls from 120 at the centre to 0 at the edge, so p = 0.5 gives 60.
            paint.alpha = ((1f - p) * 120).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * p, paint)
        }
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val RINGS = 3
    }
}
