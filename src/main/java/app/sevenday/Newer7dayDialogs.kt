/*
 * Creates the gift dialog for an id and count and shows it through the given FragmentManager with
 * no tag.
 */
package app.sevenday

import androidx.fragment.app.FragmentManager

fun showNewer7dayDialog(fm: FragmentManager, giftId: Int, giftNum: Int) {
    Newer7dayDialog2.newInstance(giftId, giftNum).show(fm, null)
}
