package app.ui

import android.app.Activity
import android.view.WindowManager
import androidx.annotation.ColorInt
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Status bar styling of an activity's window.
 */
object StatusBarUtils {

    /** Lets the window draw the status bar's background, so that setColor shows. */
    @JvmStatic
    fun prepare(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /** Dark status bar icons, for a light status bar. */
    @JvmStatic
    fun setLightMode(activity: Activity) {
        val window = activity.window
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /** Paints the status bar with an ARGB colour. */
    @JvmStatic
    fun setColor(activity: Activity, @ColorInt color: Int) {
        activity.window.statusBarColor = color
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        setColor(activity, color)
    }

    /**
     * Immersive: the content is drawn behind a transparent status bar (a full-screen page such as
     * the splash). Off gives the bar back its own space.
     */
    @JvmStatic
    fun setImmersive(activity: Activity, immersive: Boolean) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, !immersive)
        if (immersive) window.statusBarColor = Color.TRANSPARENT
    }
}
