package app.common

/**
 * Whether recharges are paid at the 4/5 discount. The pay views show the discount label only on
 * wide screens (PayWayView), so the discount applies exactly there.
 */
object DiscountConfig {
    @JvmStatic
    fun isDiscount(): Boolean = AppContext.isWideScreen()
}
