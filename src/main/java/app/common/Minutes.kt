package app.common

/**
 * ⏰ 分钟。
 */
@JvmInline
value class Minutes(val minutes: Int)
