/*
 * Stores remark names the signed-in user gives to other users, as one record per current uid whose
 * map goes from target user id to remark name. Each method switches to the IO dispatcher, loads
 * that record through the DAO, and then inserts, edits or reads the map.
 */
package app.remark

import com.welvidor.ivp.core.data.Remark
import com.welvidor.ivp.core.data.dao.RemarkDao
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.social.UserStore

class RemarkRepository @Inject constructor(
    private val dao: RemarkDao,
) {

    suspend fun saveRemark(userId: String, remarkName: String) = withContext(Dispatchers.IO) {
        val currentUserId = UserStore.getUid().toString()
        val current = dao.getRemark(currentUserId)

        // With no record yet, a new one holding only this entry is inserted; otherwise the stored
        // map is changed in place and the whole record is written back.
        if (current == null) {
            val map = hashMapOf(userId to remarkName)
            dao.insertRemark(Remark(currentUserId, map))
        } else {
            current.remarks[userId] = remarkName
            dao.updateRemark(current)
        }
    }

    suspend fun removeRemark(userId: String) = withContext(Dispatchers.IO) {
        val currentUserId = UserStore.getUid().toString()
        val current = dao.getRemark(currentUserId)

        if (current != null) {
            val remarks = current.remarks
            // An id with no entry leaves the record alone, so no update is written.
            if (remarks.containsKey(userId)) {
                remarks.remove(userId)
                dao.updateRemark(current)
            }
        }
    }

    suspend fun getRemark(userId: String): String? =  withContext(Dispatchers.IO) {
        val currentUserId = UserStore.getUid().toString()
        val current = dao.getRemark(currentUserId)

        if (current != null) {
            val remarks = current.remarks
            remarks[userId]
        } else {
            null
        }
    }
}
