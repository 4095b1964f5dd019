/*
 * Keeps blocked user ids as ShieldId rows in ObjectBox. BlacklistManager reads it to choose
 * between adding and removing, and writes it after each successful server reply.
 */
package app.blacklist

import app.common.ObjectBoxStore
import com.welvidor.ivp.core.data.ShieldId
import com.welvidor.ivp.core.data.ShieldId_
import io.objectbox.query.QueryBuilder

object ShieldRepository {
    @JvmStatic
    fun addShield(userId: String) {
        val box = ObjectBoxStore.store.boxFor(ShieldId::class.java)
        // Case-sensitive lookup; an existing exact match skips the insert, so repeated adds keep
        // one row.
        val existing = box.query()
            .equal(ShieldId_.userId, userId, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
            .find()
        if (existing.isEmpty()) {
            box.put(ShieldId(userId = userId))
        }
    }

    @JvmStatic
    fun removeShield(userId: String) {
        val box = ObjectBoxStore.store.boxFor(ShieldId::class.java)
        val items = box.query()
            .equal(ShieldId_.userId, userId, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
            .find()
        // Removes every row with the id, which also clears duplicates left by replaceShields.
        if (items.isNotEmpty()) {
            box.remove(items)
        }
    }

    fun clearShields() {
        val box = ObjectBoxStore.store.boxFor(ShieldId::class.java)
        box.removeAll()
    }

    fun isShielded(userId: String): Boolean {
        val box = ObjectBoxStore.store.boxFor(ShieldId::class.java)
        val items = box.query()
            .equal(ShieldId_.userId, userId, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
            .find()
        return items.isNotEmpty()
    }

    fun replaceShields(list: List<String>) {
        val box = ObjectBoxStore.store.boxFor(ShieldId::class.java)
        // Everything is deleted before the new ids go in; an empty list leaves the store empty,
        // the same as clearShields.
        box.removeAll()
        list.forEach { userId ->
            box.put(ShieldId(userId = userId))
        }
    }
}
