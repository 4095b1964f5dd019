/*
 * Holds recharge constants; getAmountList hands out the shared list itself, not a copy.
 */
package app.hilt.pay

object RechargeAmounts {

    private val AMOUNT_LIST = arrayListOf(10, 30, 60, 100, 200, 500, 2000)
    const val TIMEOUT_MS = 3_000
    const val RETRY_COUNT = 2
    const val DEFAULT_TYPE = 7

    fun getAmountList(): ArrayList<Int> = AMOUNT_LIST

    const val MAX_RETRIES = 100

}
