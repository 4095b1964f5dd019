/*
 * Picker state: the ChatType, its current price and the selectable PriceModel options.
 */
package app.charm

data class ShowPickerViewModel(
    val type: ChatType,
    val currentPrice: Int,
    val displayPriceList: List<PriceModel>,
)
