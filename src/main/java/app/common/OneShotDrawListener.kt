/*
 * Runs a callback once, on the first draw pass of a view after registration. onDrawWhenAttached
 * adds the draw listener at once if the view is attached and its tree observer is alive. Otherwise
 * AttachStateListener waits for attachment, registers the draw listener and then unregisters
 * itself. The draw listener removes itself through a main-thread post.
 */
package app.common

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

class OneShotDrawListener(
    val view: View,
    val onDrawCallback: () -> Unit,
) : ViewTreeObserver.OnDrawListener {
    private var drawn = false
    val handler = Handler(Looper.getMainLooper())

    override fun onDraw() {
        if (drawn) return
        drawn = true
        onDrawCallback()
        // Removal is posted rather than done inline because ViewTreeObserver does not allow
        // removing an OnDrawListener from inside onDraw; until the post runs, the drawn flag
        // blocks repeat callbacks.
        handler.post {
            removeFromObserver(this)
        }
    }

    companion object {
        fun addListener(view: View, onDrawCallback: () -> Unit) {
            view.viewTreeObserver.addOnDrawListener(OneShotDrawListener(view, onDrawCallback))
        }

        fun onDrawWhenAttached(view: View, onDrawCallback: () -> Unit) {
            if (view.viewTreeObserver.isAlive && view.isAttachedToWindow) {
                addListener(view, onDrawCallback)
            } else {
                view.addOnAttachStateChangeListener(AttachStateListener(view, onDrawCallback))
            }
        }

        private fun removeFromObserver(listener: OneShotDrawListener) {
            if (listener.view.viewTreeObserver.isAlive) {
                listener.view.viewTreeObserver.removeOnDrawListener(listener)
            }
        }

        private class AttachStateListener(
            val view: View,
            val onDrawCallback: () -> Unit,
        ) : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                addListener(view, onDrawCallback)
                view.removeOnAttachStateChangeListener(this)
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        }
    }
}
