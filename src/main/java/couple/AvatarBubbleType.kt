/*
 * Enumerates three cases: two avatar variants, female and male, plus a bubble.
 */
package couple

enum class AvatarBubbleType {
    AVATAR_FEMALE,
    AVATAR_MALE,
    BUBBLE
}
