/*
 * Stateless helpers for IM identities. The "etp" prefix marks alias ids, and the stored current
 * user's isAuthenticated and isAlias fields decide which form applies to the current user.
 * Identity ints are compared with IdentityType values, and fixed ids come from ImServiceIds. The
 * service-id checks depend on ChatConfigProvider.current(), so their answers change with the
 * active configuration.
 */
package app.social

import app.common.Logger
import app.util.ChatConfigProvider
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.natives.ivp.sdk.R

object UserIdentityHelper {

    /**
     * Returns 1 for "etp"-prefixed ids and 0 for anything else.
     */
    fun identityFlag(userId: String): Int = if (isAliasId(userId)) 1 else 0

    /**
     * Returns 1 when the current user is neither authenticated nor an alias.
     */
    fun currentUserFlag(): Int = if (!isAuthenticated()) 1 else 0

    /**
     * For example, uid 42 with identity 2 gives "etp42"; with identity 1 it gives "42".
     */
    fun formatUserId(userId: Int, identity: Int): String = formatId(userId, isWeimaiHost(identity))

    fun formatId(userId: Int, isAlias: Boolean): String = if (isAlias) "etp$userId" else userId.toString()

    fun formatIdForCurrent(userId: Int): String = formatId(userId, !isAuthenticated())

    fun getServiceId(): String {
        val isAlias = isCurrentAlias()
        return when (ChatConfigProvider.current()) {
            ChatConfigProvider.TEST -> if (isAlias) ImServiceIds.IVP_SERVICE_ID else ImServiceIds.IVP_ALIAS_SERVICE_ID
            else -> if (isAlias) ImServiceIds.WEIMAI_SERVICE_ID else ImServiceIds.WEIMAI_ALIAS_SERVICE_ID
        }
    }

    /**
     * For example, "etp42" becomes "42"; an id without the prefix is returned unchanged. Only a
     * leading prefix is removed.
     */
    fun stripEtpPrefix(targetId: String): String =
        if (targetId.startsWith("etp")) targetId.removePrefix("etp") else targetId

    /**
     * This is an exact match, so only a sender id equal to the uid digits counts as self.
     */
    fun isSelf(senderId: String): Boolean = senderId == UserStore.getUid().toString()

    @JvmStatic
    fun isWeimaiHost(identity: Int): Boolean = identity == IdentityType.WEIMAI_HOST.value

    /**
     * A null id returns false.
     */
    fun isAliasId(targetId: String?): Boolean = targetId?.startsWith("etp") == true

    fun isFemaleGender(gender: String): Boolean = gender == "女"

    @JvmStatic
    fun isHostIdentity(identity: Int): Boolean =
        identity == IdentityType.IVP_HOST.value || identity == IdentityType.WEIMAI_HOST.value

    fun isIvpHost(identity: Int): Boolean = identity == IdentityType.IVP_HOST.value

    fun isAuthenticatedNonAlias(info: IMUser): Boolean = info.authentication == 1 && !info.alias

    fun isSystemId(userId: Int): Boolean = isSystemUserId(userId.toString())

    /**
     * Only the system id and the official notice id match; the service ids are handled separately
     * by isServiceId.
     */
    fun isSystemUserId(userId: String): Boolean =
        userId == ImServiceIds.SYSTEM_USER_ID || userId == ImServiceIds.OFFICIAL_NOTICE_ID

    /**
     * Checks both the plain and the alias id of whichever service set is selected by the current
     * chat configuration.
     */
    fun isServiceId(targetId: String): Boolean = when (ChatConfigProvider.current()) {
        ChatConfigProvider.TEST -> targetId == ImServiceIds.IVP_SERVICE_ID || targetId == ImServiceIds.IVP_ALIAS_SERVICE_ID
        else -> targetId == ImServiceIds.WEIMAI_SERVICE_ID || targetId == ImServiceIds.WEIMAI_ALIAS_SERVICE_ID
    }

    fun isSystemUser100(userId: String): Boolean = userId == ImServiceIds.SYSTEM_USER_ID

    /**
     * Returns 0 when the id has no system icon, so callers must treat 0 as "no drawable".
     */
    fun getSystemIconRes(userId: String): Int = when {
        userId == ImServiceIds.SYSTEM_USER_ID -> R.drawable.im_system_icon
        userId == ImServiceIds.OFFICIAL_NOTICE_ID -> R.drawable.im_official_notice
        else -> 0
    }

    /**
     * Exact string inequality, so an alias form such as "etp42" for uid 42 counts as not self.
     */
    fun isNotSelf(senderId: String): Boolean = senderId != UserStore.getUid().toString()

    fun isAuthMismatch(target: IMUser): Boolean {
        val auth = isAuthenticated()
        // The target counts as authenticated when it is authenticated and not an alias, or when
        // its IM id carries the "etp" prefix.
        val targetAuth = isAuthenticatedNonAlias(target) || isAliasId(target.imUserId)
        Logger.i("$auth, $targetAuth")
        return (auth && targetAuth) || (!auth && !targetAuth)
    }

    fun isSameAuth(targetAuth: Boolean): Boolean {
        val auth = isAuthenticated()
        // True exactly when both flags are equal, for example authenticated with targetAuth true,
        // or unauthenticated with targetAuth false.
        return (auth && targetAuth) || (!auth && !targetAuth)
    }

    fun isCurrentAlias(): Boolean = UserStore.getUser().isAlias

    fun isAuthenticated(): Boolean {
        val user = UserStore.getUser()
        // Being an alias alone is enough to count as authenticated.
        return user.isAuthenticated == 1 || user.isAlias
    }

    fun getCurrentUserId(): String {
        val user = UserStore.getUser()
        // Same condition as isAuthenticated, so an authenticated uid 42 yields "etp42".
        val isAlias = user.isAuthenticated == 1 || user.isAlias
        return formatId(user.uid, isAlias)
    }

    /** The current user is a host: hosts are the authenticated (or alias) accounts. */
    fun isHost(): Boolean = isAuthenticated()

    /** The current user is a female (PeiPei) account. */
    fun isFemale(): Boolean = UserStore.getUser().isPeiPei

    /** An identity whose IM token is the alias ("etp") one, as [formatUserId] prefixes it. */
    fun hasEtpToken(identity: Int): Boolean = isWeimaiHost(identity)
}
