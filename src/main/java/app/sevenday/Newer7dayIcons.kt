/*
 * Maps day numbers 1 through 7 to their day drawables, and getDayDrawable only delegates to it.
 * Any other day yields 0, and setBackgroundResource(0) then clears the button's background.
 */
package app.sevenday

import com.welvidor.natives.ivp.sdk.R

fun newer7dayDayDrawable(day: Int): Int {
    return when (day) {
        1 -> R.drawable.newer_7day_day1
        2 -> R.drawable.newer_7day_day2
        3 -> R.drawable.newer_7day_day3
        4 -> R.drawable.newer_7day_day4
        5 -> R.drawable.newer_7day_day5
        6 -> R.drawable.newer_7day_day6
        7 -> R.drawable.newer_7day_day7
        else -> 0
    }
}

fun getDayDrawable(day: Int): Int {
    return newer7dayDayDrawable(day)
}
