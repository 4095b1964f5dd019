/*
 * Builds enter and exit animators for a floating window by handing the view, its layout params,
 * window manager and FloatConfig's side pattern to the configured floatAnimator.
 */
package app.floatwindow

import android.animation.Animator
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.data.FloatConfig

class FloatAnimationProvider(
    val view: View,
    val params: WindowManager.LayoutParams,
    val windowManager: WindowManager,
    val config: FloatConfig
) {

    /**
     * Returns null when the config has no floatAnimator, so callers must handle a missing
     * animation.
     */
    fun createShowAnimator(): Animator? {
        return config.floatAnimator?.createEnterAnimator(
            view,
            params,
            windowManager,
            config.sidePattern
        )
    }

    fun createDismissAnimator(): Animator? {
        return config.floatAnimator?.createExitAnimator(
            view,
            params,
            windowManager,
            config.sidePattern
        )
    }
}
