/*
 * Writes a couple's level to the remote user store on the IO dispatcher, suspending the caller
 * until the write returns.
 */
package app.call.window

import com.welvidor.ivp.core.data.dao.RemoteUserDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("NOTHING_TO_INLINE")
suspend inline fun coupleLevelUpdate(coupleId: String, level: Int) {
    return withContext(Dispatchers.IO) {
        RemoteUserDao.updateCoupleLevel(coupleId, level)
    }
}
