/*
 * Price option for one ChatType; priceText() adds the required charm level only when the option is
 * unavailable.
 */
package app.charm

data class PriceModel(
    val id: Int,
    val type: ChatType,
    val price: Int,
    val needCharmLevel: Int,
    val available: Boolean,
) {

    fun priceText(): String {
        return if (available) {
            "${price}金豆"
        } else {
            "${price}金豆（魅力值达到${needCharmLevel}级可选）"
        }
    }
}
