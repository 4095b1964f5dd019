/*
 * Resolves an IM user by ID, serving it from RemoteUserDao when it is cached and otherwise
 * fetching it from the audio service's user list endpoint. A fetched user is saved to the DAO
 * before the callback runs, so later lookups for that ID skip the network.
 */
package app.user

import app.im.util.IMUserMapper
import app.network.ApiObserver
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import com.welvidor.ivp.core.api.model.IMUserListResponse
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import javax.inject.Inject

class IMUserRepository @Inject constructor() {

    /**
     * @param targetId 用户ID
     * @param callback 通过回调返回用户信息
     */
    fun fetchUser(targetId: String, callback: ((IMUser) -> Unit)? = null) {
        val remoteUser = RemoteUserDao.getUser(targetId)
        if (remoteUser == null) {
            requestUsers(targetId, callback)
        } else {
            val user = IMUserMapper.fromRemoteUser(remoteUser)
            callback?.invoke(user)
        }
    }

    private fun requestUsers(userIds: String, callback: ((IMUser) -> Unit)?) {
        // An empty ID returns early, so the callback never fires.
        if (userIds.isEmpty()) return
        val paramMap = hashMapOf("userIds" to userIds)
        ServiceProvider.audioService
            .getUserList(ServiceProvider.createRequestBody(paramMap))
            .map(EmptyResponseMapper())
            .subscribe(UserListObserver(callback))
    }

    class UserListObserver(private val callback: ((IMUser) -> Unit)?) : ApiObserver<IMUserListResponse>() {

        override fun onNext(response: IMUserListResponse) {
            val remoteUsers = response.list
            // Only the first entry is used, and a null or empty list leaves the callback
            // uninvoked.
            if (remoteUsers == null || remoteUsers.isEmpty()) return
            val remoteUser = remoteUsers.first()
            RemoteUserDao.saveUser(remoteUser)
            val user = IMUserMapper.fromRemoteUser(remoteUser)
            callback?.invoke(user)
        }
    }
}
