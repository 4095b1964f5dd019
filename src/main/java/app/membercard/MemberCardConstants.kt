/*
 * Holds one compile-time string constant for member card code.
 */
package app.membercard

object MemberCardConstants {
    const val memberType = "member"
}
