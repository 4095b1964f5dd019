package app.conversation

import app.common.Logger
import app.im.util.IMUserMapper
import app.network.ApiObserver
import com.welvidor.ivp.core.api.model.IMUserListResponse
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import org.greenrobot.eventbus.EventBus

class IMUserListSubscriber(val userId: String, val viewModel: ConversationViewModel) :
    ApiObserver<IMUserListResponse>() {

    override fun onNext(imUserListResponse: IMUserListResponse) {
        // A null or empty list is ignored; only the first entry is used.
        val userList = imUserListResponse.list ?: return
        if (userList.isEmpty()) {
            return
        }
        val imUserEntity = userList[0]
        val remoteUser = RemoteUserDao.getUser(userId)
        // Compared with the cached user by equality; when unchanged, nothing is saved or
        // re-emitted. The cache and viewModel.imUser are set before loadRemark and the target user
        // update run.
        if (imUserEntity != remoteUser) {
            Logger.i("update user info")
            EventBus.getDefault().post(imUserEntity)
            RemoteUserDao.saveUser(imUserEntity)
            val imUser = IMUserMapper.fromRemoteUser(imUserEntity)
            viewModel.imUser = imUser
            viewModel.loadRemark()
            viewModel._targetUser.value = imUser
        }
    }
}
