/*
 * Adds visibility helpers to Carbon ConstraintLayout, FrameLayout and TextView. A view counts as
 * visible only when VISIBLE, so INVISIBLE reads as hidden, and hiding sets GONE, which also frees
 * the view's layout space.
 */
package app.common

import android.view.View
import carbon.widget.ConstraintLayout
import carbon.widget.FrameLayout
import carbon.widget.TextView

fun ConstraintLayout.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun FrameLayout.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun TextView.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun ConstraintLayout.setVisible(value: Boolean) {
    visibility = if (value) View.VISIBLE else View.GONE
}

fun FrameLayout.setVisible(value: Boolean) {
    visibility = if (value) View.VISIBLE else View.GONE
}

fun TextView.setVisible(value: Boolean) {
    visibility = if (value) View.VISIBLE else View.GONE
}
