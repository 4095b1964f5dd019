/*
 * Names recharge kinds, each tied to an integer code. No kind uses code 3 or 4.
 */
package app.hilt.pay

enum class RechargeKind(val code: Int) {
    DEFAULT(0),
    ONE_YUAN(1),
    H5_DRAW(2),
    WEEK_CARD(5),
    ;
}
