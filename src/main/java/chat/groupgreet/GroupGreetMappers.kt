package chat.groupgreet

import com.welvidor.ivp.core.api.model.GroupGreetHistoryBean
import com.welvidor.ivp.core.api.model.GroupGreetTargetBean
import com.welvidor.rongim.greeting.group.GroupGreetHistoryModel
import com.welvidor.rongim.greeting.group.GroupGreetTargetModel

/**
 * Any replyStatus other than 1, including unknown codes, maps to not replied.
 */
fun List<GroupGreetTargetBean>.toTargetModels(): List<GroupGreetTargetModel> = map { bean ->
    GroupGreetTargetModel(
        userId = bean.userId,
        nickname = bean.nickname,
        imageUrl = bean.avatar,
        hasReply = bean.replyStatus == 1,
    )
}

fun List<GroupGreetHistoryBean>.toHistoryModels(): List<GroupGreetHistoryModel> = map { bean ->
    bean.toHistoryModel()
}

/**
 * Targets go through toTargetModels, so the same replyStatus == 1 rule applies here.
 */
fun GroupGreetHistoryBean.toHistoryModel(): GroupGreetHistoryModel = GroupGreetHistoryModel(
    msgId = msgId,
    time = addTime,
    content = msg,
    list = userList.toTargetModels(),
)

// Keeps at most the first five targets and appends a placeholder entry
fun List<GroupGreetTargetModel>.limitTargets(): ArrayList<GroupGreetTargetModel> {
    // For example, 8 targets give 5 kept plus the placeholder (6 entries); an empty list gives
    // only the placeholder.
    return ArrayList<GroupGreetTargetModel>((0 until minOf(5, size)).map { index -> this[index] }).apply {
        add(GroupGreetTargetModel())
    }
}
