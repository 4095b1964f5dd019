/*
 * Holds a gift's id, name and count for profile display. Its toString replaces the generated one
 * and uses the label ProfileGiftUIModel.
 */
package app.profile

data class ProfileGiftUiModel(
    var giftId: Int,
    var giftName: String,
    var giftNum: Int
) {
    override fun toString() =
        "ProfileGiftUIModel(giftId=$giftId, giftName=$giftName, giftNum=$giftNum)"
}
