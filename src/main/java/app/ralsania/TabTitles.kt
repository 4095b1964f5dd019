/*
 * Two tab title strings, held in a mutable ArrayList on a singleton.
 */
package app.ralsania

object TabTitles {
    val TAB_TITLES = arrayListOf("动态", "关注")
}
