/*
 * Kinds of social page that a state list can be shown as.
 */
package app.ralsania

enum class SocialPageType {
    NORMAL,

    FOLLOW,

    USER,

    MINE,

    DETAIL,

    MOCK,
    ;
}
