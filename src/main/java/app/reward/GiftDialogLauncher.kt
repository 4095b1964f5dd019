/*
 * Creates a gift dialog for the given id and shows it without a tag.
 */
package app.reward

import androidx.fragment.app.FragmentManager

fun show(fm: FragmentManager, giftId: Int) {
    GiftDialogFragment.newInstance(giftId).show(fm, null)
}
