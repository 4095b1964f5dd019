/*
 * Local ObjectBox cache of user cards keyed by targetId. Lookups read every stored card and scan
 * for the first match. Writes run in a store transaction that first deletes every card with the
 * same targetId and then stores the new one, so a later lookup finds the newest card.
 */
package app.social

import app.common.ObjectBoxStore
import com.welvidor.ivp.core.data.UserCard
import com.welvidor.ivp.core.data.UserCard_
import io.objectbox.Box
import io.objectbox.query.QueryBuilder
import javax.inject.Inject

class UserCardCache @Inject constructor() {

    private val userCardBox: Box<UserCard> = ObjectBoxStore.get().boxFor(UserCard::class.java)

    /**
     * 根据id加载用户card，需要遍历寻找
     */
    fun findCardByTargetId(targetId: String): UserCard? {
        // Loads all cards into memory each call, so the cost grows with the box size; it returns
        // null when nothing matches.
        return userCardBox.all.let { cards ->
            cards.find { it.targetId == targetId }
        }
    }

    fun cacheCard(card: UserCard?) {
        card?.let {
            // runInTx makes the delete and the put one transaction, so a reader never sees the
            // target without a card between the two steps.
            ObjectBoxStore.get().runInTx {
                // Both arguments are the same card, so the deletion matches on the incoming card's
                // own targetId.
                replaceCardsByTarget(it, card)
            }
        }
    }

    /**
     * 根据目标用户ID，替换缓存为现在最新对方信息
     *
     * @param updatedUserCard 用户信息
     */
    private fun replaceCardsByTarget(previousCard: UserCard, updatedUserCard: UserCard) {
        // Case-sensitive equality, so "Etp1" and "etp1" are treated as different targets; all
        // duplicates for the exact id are removed.
        val previousCards = userCardBox.query().equal(
            UserCard_.targetId, previousCard.targetId, QueryBuilder.StringOrder.CASE_SENSITIVE
        ).build().find()

        // 先删除之前 Target ID 对应的 UserCard
        userCardBox.remove(previousCards)
        // 再把新的 UserCard 放进去
        userCardBox.put(updatedUserCard)
    }
}
