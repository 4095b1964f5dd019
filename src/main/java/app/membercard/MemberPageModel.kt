package app.membercard

/**
 * @param memberType 用户当前的会员类型
 * @param memberCardList 开通会员的套餐列表
 */
data class MemberPageModel(
    val memberType: Int,
    val memberCardList: List<MemberCardModel>
)
