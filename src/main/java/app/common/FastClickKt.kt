/*
 * Runs a click action only when FastClickGuard accepts it, keyed by the view's id or by a given
 * button id.
 */
package app.common

import android.view.View

/**
 * 🚀 快捷点击保护。
 */
fun noFastClick(view: View, afterClick: () -> Unit) {
    if (FastClickGuard.isFastDoubleClick(view.id)) {
        return
    }
    afterClick()
}

/**
 * 🚀 快捷点击保护。
 */
fun noFastClick(buttonId: Int, afterClick: () -> Unit) {
    if (FastClickGuard.isFastDoubleClick(buttonId)) {
        return
    }
    afterClick()
}
