package conversation

import com.welvidor.ivp.core.data.dao.RemoteUserDao

// Collects IM user ids that are not stored locally yet and hands them over for fetching.
private fun filterUnknownUserIds(
    conversations: ArrayList<ConversationInfo>,
    viewModel: ConversationListViewModel
) {
    // Blank ids are skipped and duplicates are kept. The fetch is invoked even when nothing is
    // unknown.
    conversations
        .filter { it.peerUser.imUserId.isNotEmpty() && !RemoteUserDao.containsUser(it.peerUser.imUserId) }
        .map { it.peerUser.imUserId }
        .let { unknownUserIds -> viewModel.fetchRemoteUsers(ArrayList(unknownUserIds)) }
}
