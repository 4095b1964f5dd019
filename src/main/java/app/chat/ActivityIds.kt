package app.chat

/**
 * Const values are inlined into callers, so changes need recompiling them.
 */
object ActivityIds {

    /** 底部弹窗横幅活动 id  */
    const val BANNER_ID = 100311

    /** 任务  */
    const val TASK_ID = 100233

    /** 豪华礼包  */
    const val GIFT_ID = 100323

    /** 转盘ID  */
    const val PRIZE_ID = 100336

    /** 群聊ID  */
    const val CHAT_ID = 100804

    /** 群好友ID  */
    const val FRIEND_ID = 100805

    const val PK_ID = 100347
}
