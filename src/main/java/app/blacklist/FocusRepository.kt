/*
 * Stores followed user ids as FocusId rows in ObjectBox, with single add and remove and a bulk
 * replace.
 */
package app.blacklist

import app.common.ObjectBoxStore
import com.welvidor.ivp.core.data.FocusId
import com.welvidor.ivp.core.data.FocusId_
import io.objectbox.query.QueryBuilder

object FocusRepository {
    @JvmStatic
    fun addFocus(userId: String) {
        val box = ObjectBoxStore.store.boxFor(FocusId::class.java)
        // Matching is case-sensitive, so adding "Ab" when "ab" is stored still inserts a new row;
        // an existing exact match makes this a no-op.
        val existing = box.query()
            .equal(FocusId_.userId, userId, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
            .find()
        if (existing.isEmpty()) {
            box.put(FocusId(userId = userId))
        }
    }

    @JvmStatic
    fun removeFocus(userId: String) {
        val box = ObjectBoxStore.store.boxFor(FocusId::class.java)
        val items = box.query()
            .equal(FocusId_.userId, userId, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
            .find()
        if (items.isNotEmpty()) {
            box.remove(items)
        }
    }

    fun replaceFocusIds(list: List<String>) {
        val box = ObjectBoxStore.store.boxFor(FocusId::class.java)
        // Clears all rows before inserting and does not dedupe, so a list holding one id twice
        // stores two rows.
        box.removeAll()
        list.forEach { userId ->
            box.put(FocusId(userId = userId))
        }
    }

    fun listFocusIds(): List<String> {
        val box = ObjectBoxStore.store.boxFor(FocusId::class.java)
        return box.all.map { it.userId }
    }
}
