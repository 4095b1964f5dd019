package app.profile

/**
 * Unicode escapes keep these labels independent of the source file encoding.
 */
const val MALE_LABEL = "\u7537"       // "男" - 男用户
const val FEMALE_LABEL = "\u5973"     // "女" - 女用户
