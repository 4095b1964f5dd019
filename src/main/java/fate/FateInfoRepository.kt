package fate

import app.social.UserStore
import com.welvidor.ivp.core.data.FateInfo
import com.welvidor.ivp.core.data.dao.FateInfoDao
import com.welvidor.rongim.message.IMFateMessage
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The unread state of the signed-in user's fate conversations, kept in the fate_info table by
 * conversation (log) id; the fate tab's badge sums it.
 */
@Singleton
class FateInfoRepository @Inject constructor(
    private val fateInfoDao: FateInfoDao,
) {

    /** A fate message reached the user: its conversation has one more unread message. */
    suspend fun handleFateMessage(fateMessage: IMFateMessage) {
        val conversationId = fateMessage.logId.toString()
        val unread = fateInfoDao.find(conversationId)?.unreadCount ?: 0
        fateInfoDao.save(FateInfo(conversationId, UserStore.getUid(), unread + 1))
    }

    /** How many messages of the conversation the user has not read yet. */
    suspend fun unreadCount(logId: Int): Int = fateInfoDao.find(logId.toString())?.unreadCount ?: 0

    /** The conversation was read. */
    suspend fun clearUnreadCount(logId: Int) {
        val info = fateInfoDao.find(logId.toString()) ?: return
        fateInfoDao.save(info.copy(unreadCount = 0))
    }

    suspend fun deleteFateInfo(logId: Int) {
        fateInfoDao.delete(logId.toString())
    }
}
