/*
 * Makes bottom navigation tabs ignore long presses. The view's first child is taken as the menu
 * container, and each of its children gets a long-click listener that consumes the event and has
 * haptic feedback turned off.
 */
package app.common

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Disable long click and haptic feedback on the items.
 */
fun BottomNavigationView.disableItemLongClick() {
    val bottomNavigationItemView = getChildAt(0)
    // If the first child is not a ViewGroup, nothing is changed.
    if (bottomNavigationItemView is ViewGroup) {
        for (i in 0 until bottomNavigationItemView.childCount) {
            val bottomTabItemView = bottomNavigationItemView.getChildAt(i)
            bottomTabItemView.setOnLongClickListener { consumeLongClick(it) }
            bottomTabItemView.isHapticFeedbackEnabled = false
        }
    }
}

private fun consumeLongClick(view: View): Boolean {
    return true // consume
}
