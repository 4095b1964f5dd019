package app.common

/**
 * 🌌 dp 值。
 */
@JvmInline
value class Dp(val dp: Int)
