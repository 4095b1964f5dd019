package app.common

/**
 * 👽 像素。
 */
@JvmInline
value class Px(val px: Int)
