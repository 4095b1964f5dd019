package member

/** The member levels a user's memberType/vipType code takes: 0 none, 1 VIP, 2 SVIP. */
enum class MemberType(val value: Int) {
    NONE(0),
    VIP(1),
    SVIP(2),
}
