package app.common

// 年龄相关工具：-1 表示保密

/** 判断是否为保密年龄 */
fun isUnknownAge(age: Int): Boolean = age == -1

/** 保密年龄显示"保密"，否则显示数字 */
fun Int.formatAge(): String = if (isUnknownAge(this)) "保密" else toString()
