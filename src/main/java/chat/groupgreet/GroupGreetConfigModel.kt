package chat.groupgreet

import com.welvidor.rongim.greeting.group.GroupGreetTargetModel

/**
 * Immutable pairing of a price with the target list shown alongside it.
 */
data class GroupGreetConfigModel(
    val price: Int,
    val list: List<GroupGreetTargetModel>,
)
