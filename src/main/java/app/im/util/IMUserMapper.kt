/*
 * Converts the user shapes the app receives (API beans, remote DAO rows and raw JSON) into IMUser
 * objects. Each mapper copies only the fields its source has and leaves the rest to IMUser's
 * defaults. Every mapper turns the numeric user id into IMUser.id as a Long, but imUserId is built
 * per source. Conversation, call, intimate, social profile and contact data go through
 * UserIdentityHelper. JSON, profile info and nearby users use the plain decimal id, and remote
 * users use the stored targetId. Greeting users get an "etp" prefix, which findByUserId removes
 * again.
 */
package app.im.util

import app.social.UserIdentityHelper
import com.welvidor.ivp.core.api.model.CallHistoryBean
import com.welvidor.ivp.core.api.model.FateConversationBean
import com.welvidor.ivp.core.api.model.GreetingUser
import com.welvidor.ivp.core.api.model.IMContact
import com.welvidor.ivp.core.api.model.IMNearby
import com.welvidor.ivp.core.api.model.IntimateBean
import com.welvidor.ivp.core.api.model.ProfileInfo
import com.welvidor.ivp.core.api.model.SocialProfileResponse
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.RemoteIMUser
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import org.json.JSONObject

object IMUserMapper {
    /**
     * API [FateConversationBean] → [IMUser]
     */
    fun fromFateConversation(bean: FateConversationBean): IMUser {
        // The counterpart is treated as an alias exactly when the current identity is not, and
        // that same flag chooses the formatId form.
        val isAlias = !UserIdentityHelper.isCurrentAlias()
        return IMUser(
            id = bean.otherUserId.toLong(),
            imUserId = UserIdentityHelper.formatId(bean.otherUserId.toInt(), isAlias),
            avatar = bean.otherAvatar,
            nickname = bean.otherNickName,
            isAlias = isAlias,
            isWeiMai = bean.otherMember == 1,
            vipType = bean.otherVipType,
        )
    }

    /**
     * [CallHistoryBean] → [IMUser]
     */
    fun fromCallHistory(bean: CallHistoryBean): IMUser {
        // An alias value of 1 means alias and any other value means not; the same flag picks the
        // formatted id.
        return IMUser(
            id = bean.userId.toLong(),
            imUserId = UserIdentityHelper.formatId(bean.userId, bean.alias == 1),
            avatar = bean.avatar,
            nickname = bean.nickname,
            bgAvatar = bean.bgAvatar,
            isAlias = bean.alias == 1,
        )
    }

    /**
     * API [IntimateBean] → [IMUser]
     */
    fun fromIntimate(bean: IntimateBean): IMUser {
        return IMUser(
            id = bean.userId.toLong(),
            imUserId = UserIdentityHelper.formatId(bean.userId, bean.alias == 1),
            avatar = bean.avatar,
            nickname = bean.nickname,
            bgAvatar = bean.bgAvatar,
            isAlias = bean.alias == 1,
        )
    }

    /**
     * [SocialProfileResponse] → [IMUser]
     */
    fun fromSocialProfile(info: SocialProfileResponse): IMUser {
        // isAlias is fixed to true here, and userType feeds both the formatted id and
        // authentication.
        return IMUser(
            id = info.userId.toLong(),
            imUserId = UserIdentityHelper.formatUserId(info.userId, info.userType),
            avatar = info.avatar,
            nickname = info.nickName,
            authentication = info.userType,
            isAlias = true,
        )
    }

    /**
     * [IMContact] → [IMUser]
     */
    fun fromIMContact(contact: IMContact): IMUser {
        // isAlias follows whether isWeimaiHost accepts userType, not a separate alias field.
        val isWeiMai = UserIdentityHelper.isWeimaiHost(contact.userType)
        return IMUser(
            id = contact.userId.toLong(),
            imUserId = UserIdentityHelper.formatUserId(contact.userId, contact.userType),
            avatar = contact.avatar,
            nickname = contact.nickname,
            authentication = contact.authentication,
            vip = contact.vip,
            goodnum = contact.goodNum,
            level = contact.level,
            richlevel = contact.richLevel,
            isAlias = isWeiMai,
        )
    }

    fun fromRemoteUser(remoteUser: RemoteIMUser): IMUser {
        // targetId is used as the IM id as stored, with no reformatting; alias and operator values
        // equal to 1 become true.
        return IMUser(
            id = remoteUser.userId.toLong(),
            imUserId = remoteUser.targetId,
            avatar = remoteUser.avatar,
            bgAvatar = remoteUser.bgAvatar,
            nickname = remoteUser.nickname,
            level = remoteUser.level,
            richlevel = remoteUser.richLevel,
            authentication = remoteUser.authentication,
            vipType = remoteUser.vipType,
            vip = remoteUser.vip,
            goodnum = remoteUser.goodnum,
            isAlias = remoteUser.alias == 1,
            isOperator = remoteUser.operator == 1,
        )
    }

    /**
     * 从 JSON 构造 [IMUser]。
     */
    @JvmStatic
    fun fromJsonObject(jsonObject: JSONObject): IMUser {
        // optInt and optString give 0 and an empty string for missing keys, so a JSON object
        // without zUserId yields id 0 and imUserId "0".
        return IMUser(
            id = jsonObject.optInt("zUserId").toLong(),
            imUserId = jsonObject.optInt("zUserId").toString(),
            avatar = jsonObject.optString("userAvatarUrl"),
            nickname = jsonObject.optString("userNickname"),
            level = jsonObject.optInt("level"),
            vip = jsonObject.optInt("vip"),
            goodnum = jsonObject.optInt("goodnum"),
            richlevel = jsonObject.optInt("richLevel"),
            authentication = jsonObject.optInt("isAuthenticated"),
        )
    }

    /**
     * [ProfileInfo] → [IMUser]
     */
    fun fromProfileInfo(info: ProfileInfo): IMUser {
        // level and richlevel both take richLevel; authentication is 1 for a host and 0 otherwise.
        return IMUser(
            id = info.userId.toLong(),
            imUserId = info.userId.toString(),
            avatar = info.avatar,
            nickname = info.nickname,
            level = info.richLevel,
            richlevel = info.richLevel,
            vip = info.vipLevel,
            goodnum = info.goodNum,
            authentication = if (info.isHost) 1 else 0,
        )
    }

    /**
     * [IMNearby] → [IMUser]
     */
    fun fromNearby(bean: IMNearby): IMUser {
        // Nearby users are always marked authenticated with 1, and distance is copied through.
        return IMUser(
            id = bean.userId.toLong(),
            imUserId = bean.userId.toString(),
            avatar = bean.avatar,
            nickname = bean.nickname,
            level = bean.level,
            authentication = 1,
            distance = bean.distance,
        )
    }

    /**
     * [GreetingUser] → [IMUser]
     */
    fun fromGreetingUser(info: GreetingUser): IMUser {
        // The prefix is added to the plain id, so user 42 becomes "etp42"; findByUserId strips it
        // again.
        return IMUser(
            id = info.userId.toLong(),
            imUserId = "etp" + info.userId,
            avatar = info.avatar,
            nickname = info.nickname,
        )
    }

    /**
     * 从 [RemoteUserDao] 查询 [IMUser]。
     */
    fun findByUserId(userId: String): IMUser? {
        // Returns null when the DAO has no row for userId. The id drops a leading "etp", so both
        // "etp42" and "42" give 42; any other non-numeric remainder makes toLong throw
        // NumberFormatException.
        return RemoteUserDao.getUser(userId)?.let {
            IMUser(
                id = (if (userId.startsWith("etp")) userId.substring(3) else userId).toLong(),
                imUserId = userId,
                level = it.level,
                nickname = it.nickname,
                avatar = it.avatar,
                authentication = it.authentication,
                goodnum = it.goodnum,
                richlevel = it.richLevel,
                vip = it.vip,
                isAlias = it.alias == 1,
                weiXinUser = it.weiXinUser == 1,
                vipType = it.vipType,
            )
        }
    }
}
