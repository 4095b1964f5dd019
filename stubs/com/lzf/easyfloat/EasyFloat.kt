// Stand-in for EasyFloat's com.lzf.easyfloat.EasyFloat (io.github.princekin-f:EasyFloat is served by
// no reachable registry): floating windows built from a layout and kept by tag. A CURRENT_ACTIVITY
// window is a view laid over the activity's decor view; a FOREGROUND window is an application overlay
// added through the WindowManager. Touches reach the registered touch handler, and with dragging on
// they also reach the drag handlers. No animation is run.
package com.lzf.easyfloat

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.lzf.easyfloat.data.FloatConfig
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import floatwindow.FloatWindowBuilder

class EasyFloat {

    private class Shown(val config: FloatConfig, val root: FrameLayout, val remove: () -> Unit)

    class Builder(private val context: Context) {
        private val config = FloatConfig()

        fun setShowPattern(showPattern: ShowPattern): Builder = apply { config.showPattern = showPattern }

        fun setSidePattern(sidePattern: SidePattern): Builder = apply { config.sidePattern = sidePattern }

        /** The window's top-left corner in px, counted from the gravity's corner. */
        fun setLocation(x: Int, y: Int): Builder = apply {
            config.locationX = x
            config.locationY = y
        }

        /** The window's content; invokeView gets the window's root view, which holds the layout. */
        @JvmOverloads
        fun setLayout(layoutId: Int, invokeView: ((View) -> Unit)? = null): Builder = apply {
            config.layoutId = layoutId
            config.invokeView = invokeView
        }

        @JvmOverloads
        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0): Builder = apply {
            config.gravity = gravity
            config.offsetX = offsetX
            config.offsetY = offsetY
        }

        fun setDragEnable(dragEnable: Boolean): Builder = apply { config.dragEnable = dragEnable }

        /** True lets the window reach into the status bar area. */
        fun setImmersionStatusBar(immersionStatusBar: Boolean): Builder =
            apply { config.immersionStatusBar = immersionStatusBar }

        fun setTag(floatTag: String?): Builder = apply { config.floatTag = floatTag }

        fun registerCallback(block: FloatWindowBuilder.FloatConfig2.() -> Unit): Builder = apply {
            config.callbacks = FloatWindowBuilder().apply { configure(block) }.builder
        }

        /** Shows the window; a tag that is already showing is refused through the result handler. */
        fun show() {
            val tag = config.floatTag ?: DEFAULT_TAG
            val callbacks = config.callbacks
            if (shown.containsKey(tag)) {
                callbacks?.onResult?.invoke(false, "Tag $tag is already showing", null)
                return
            }
            val activity = context as? Activity
            if (config.showPattern == ShowPattern.CURRENT_ACTIVITY && activity == null) {
                callbacks?.onResult?.invoke(false, "A CURRENT_ACTIVITY window needs an activity", null)
                return
            }
            val root = FrameLayout(context)
            root.tag = tag
            if (config.layoutId != 0) {
                LayoutInflater.from(context).inflate(config.layoutId, root, true)
            }
            config.invokeView?.invoke(root)
            root.setOnTouchListener { view, event ->
                callbacks?.onTouch?.invoke(view, event)
                if (config.dragEnable) {
                    when (event.actionMasked) {
                        MotionEvent.ACTION_MOVE -> callbacks?.onDrag?.invoke(view, event)
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> callbacks?.onDragEnd?.invoke(view)
                    }
                }
                false
            }
            val remove: () -> Unit
            if (config.showPattern == ShowPattern.CURRENT_ACTIVITY) {
                val decor = activity!!.window.decorView as ViewGroup
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.gravity
                )
                params.leftMargin = config.locationX + config.offsetX
                params.topMargin = config.locationY + config.offsetY
                decor.addView(root, params)
                remove = { decor.removeView(root) }
            } else {
                val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        (if (config.immersionStatusBar) WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS else 0),
                    PixelFormat.TRANSLUCENT,
                )
                params.gravity = config.gravity
                params.x = config.locationX + config.offsetX
                params.y = config.locationY + config.offsetY
                windowManager.addView(root, params)
                remove = { windowManager.removeView(root) }
            }
            shown[tag] = Shown(config, root, remove)
            callbacks?.onResult?.invoke(true, null, root)
            callbacks?.onShow?.invoke(root)
        }
    }

    companion object {
        private const val DEFAULT_TAG = "default"
        private val shown = LinkedHashMap<String, Shown>()

        @JvmStatic
        fun with(context: Context): Builder = Builder(context)

        /** Removes the window of this tag and runs its dismiss handler; force skips the exit animation. */
        @JvmStatic
        @JvmOverloads
        fun dismiss(tag: String? = null, force: Boolean = false) {
            val window = shown.remove(tag ?: DEFAULT_TAG) ?: return
            window.remove()
            window.config.callbacks?.onDismiss?.invoke()
        }

        @JvmStatic
        @JvmOverloads
        fun isShow(tag: String? = null): Boolean = shown.containsKey(tag ?: DEFAULT_TAG)
    }
}
