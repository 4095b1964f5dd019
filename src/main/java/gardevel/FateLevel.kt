/*
 * Models the two fate card tiers as a sealed hierarchy; each subclass fixes its day count and icon
 * drawable, while the price is a mutable constructor property.
 */
package gardevel

import xiyuan.yiqizhumeng.com.R

sealed class FateLevel{
    abstract val days: Int
    abstract var prize:Int
    abstract val iconRes: Int

    /**
     * Data-class equality covers only prize, so two SevenDayLevel instances with the same price
     * compare equal.
     */
    data class SevenDayLevel(override var prize: Int) : FateLevel() {
        override val days: Int
            get() = 7
        override val iconRes: Int
            get() = R.drawable.buy_fate_card_7_day_icon

        override fun toString(): String = "LEVEL1(prize=$prize)"
    }

    data class FourteenDayLevel(override var prize: Int) : FateLevel() {
        override val days: Int
            get() = 14
        override val iconRes: Int
            get() = R.drawable.buy_fate_card_14_day_icon

        override fun toString(): String = "LEVEL2(prize=$prize)"
    }
}
