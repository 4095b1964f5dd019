/*
 * Numeric identity codes. Other code compares raw ints against value, not against the constants.
 */
package app.social

enum class IdentityType(val value: Int) {
    IVP_USER(0),
    IVP_HOST(1),
    WEIMAI_HOST(2),
    WEIMAI_USER(3)
}
