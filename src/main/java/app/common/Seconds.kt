package app.common

/**
 * ⏰ 秒。
 */
@JvmInline
value class Seconds(val seconds: Int)
