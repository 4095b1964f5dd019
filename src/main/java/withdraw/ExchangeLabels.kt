/*
 * Compile-time string constants holding two label texts written as Unicode escapes.
 */
package withdraw

const val PRIMARY_LABEL = "\u63d0\u73b0"
const val SECONDARY_LABEL = "\u91d1\u8c46"
