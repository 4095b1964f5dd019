package app.conversation

import app.social.UserIdentityHelper
import app.social.UserStore
import com.welvidor.ivp.core.data.dao.RemoteUserDao

/*
 * The identity checks the chat screen asks UserIdentityHelper for.
 */

/** The signed-in user is a host (陪陪), who earns from chats and calls. */
fun UserIdentityHelper.isAnchor(): Boolean = UserStore.getUser().isPeiPei

/** Chats run in share mode (the user earns a share of the chat fee) for hosts. */
fun UserIdentityHelper.isChatShareMode(): Boolean = isAnchor()

/** The peer was fetched from the server and is cached in RemoteUserDao. */
fun UserIdentityHelper.isRemoteUser(imUserId: String): Boolean = RemoteUserDao.containsUser(imUserId)
