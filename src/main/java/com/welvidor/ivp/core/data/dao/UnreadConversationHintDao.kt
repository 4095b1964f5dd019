package com.welvidor.ivp.core.data.dao

import app.common.ObjectBoxStore
import com.welvidor.ivp.core.data.UnreadConversationHint
import com.welvidor.ivp.core.data.UnreadConversationHint_
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

/**
 * The latest unread message hint per conversation, in the ObjectBox store. A hint is keyed by its
 * message id, so adding the same message again replaces it.
 */
class UnreadConversationHintDao {
    private val box: Box<UnreadConversationHint>
        get() = ObjectBoxStore.get().boxFor(UnreadConversationHint::class.java)

    fun add(hint: UnreadConversationHint) {
        box.put(hint)
    }

    /**
     * Removes every hint of the conversation with [targetId].
     */
    fun remove(targetId: String) {
        box.query()
            .equal(UnreadConversationHint_.targetId, targetId, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
            .use { it.remove() }
    }

    fun clear() {
        box.removeAll()
    }
}
