/*
 * Reads, writes and deletes AccountInfo rows in the ObjectBox store from ObjectBoxStore.get(),
 * matching rows by userId or by an exact, case-sensitive account string. saveAccountFromJson is
 * the only method that creates rows and stamps loginTime, and loadSavedAccounts lists only rows
 * that hasCredentials accepts, newest first. The update and clear methods change a row only when
 * one already matches, and both save paths pass passwords through PasswordCipher.encrypt.
 */
package app.im.util

import app.common.Logger
import app.common.ObjectBoxStore
import com.welvidor.ivp.core.data.AccountInfo
import com.welvidor.ivp.core.data.AccountInfo_
import io.objectbox.query.QueryBuilder
import org.json.JSONObject

/**
 * 行为：从本地账户数据库中查寻用户, 删除用户, 注销用户等操作
 */
object AccountRepository {

    /**
     * 本地获取指定账户信息
     */
    @JvmStatic
    fun findAccount(userId: Int): AccountInfo? {
        // userId is widened to Long for the query; when several rows share the id, only the first
        // found is returned, and null when none match.
        return ObjectBoxStore
            .get()
            .boxFor(AccountInfo::class.java)
            .query()
            .equal(AccountInfo_.userId, userId.toLong())
            .build()
            .findFirst()
    }

    /**
     * 本地获取所有有记录的账号
     */
    @JvmStatic
    fun loadSavedAccounts(): List<AccountInfo> {
        // The filter runs in memory on each row the query returns, so rows without any credential
        // are dropped after loading rather than by the database.
        return ObjectBoxStore
            .get()
            .boxFor(AccountInfo::class.java)
            .query()
            .filter { info -> hasCredentials(info) }
            .order(AccountInfo_.loginTime, 1) // desc
            .build()
            .find()
    }

    /**
     * True when at least one of password, loginToken or openId is non-empty; e.g. password "",
     * loginToken null and openId "" gives false.
     */
    fun hasCredentials(info: AccountInfo): Boolean {
        return !((info.getPassword().isEmpty()
                && info.getLoginToken().isNullOrEmpty()
                && info.openId.isNullOrEmpty())) // account have no credentials
    }

    /**
     * 本地移除账号(包括相同手机号及第三方登录账号)
     */
    @JvmStatic
    fun removeMatchingAccounts(accountInfo: AccountInfo) {
        // Both equal conditions must hold, so a row is deleted only when account and openId both
        // match exactly; every such row is removed.
        ObjectBoxStore.get()
            .boxFor(AccountInfo::class.java)
            .query()
            .equal(AccountInfo_.account, accountInfo.getAccount(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            .equal(AccountInfo_.openId, accountInfo.getOpenId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
            .remove()
    }

    /**
     * 注销时，清除对应账号的loginToken
     * 如果注销对应的account没有password和openId
     * 则直接移除该账号
     */
    @JvmStatic
    fun clearLoginToken(account: String) {
        val box = ObjectBoxStore.get()
            .boxFor(AccountInfo::class.java)
        val info = box.query()
            .equal(AccountInfo_.account, account, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
            .findFirst()
        info?.let {
            // A row with no password and no openId would keep no credential once the token is
            // cleared, so it is deleted instead.
            if (it.getPassword().isEmpty() && it.openId.isNullOrEmpty()) {
                box.remove(it)
            } else {
                // Otherwise only the token is blanked and the row written back, keeping its
                // password or openId.
                it.setLoginToken("")
                box.put(it)
            }
        }
    }

    /**
     * 本地存储登录成功后返回的账号信息(例如与头像，密码，用户id等)
     */
    @JvmStatic
    fun saveAccountFromJson(
        json: JSONObject?,
        account: String,
        password: String,
        mobile: Boolean,
        openId: String
    ) {
        val jsonObj = json ?: return
        val box = ObjectBoxStore.get()
            .boxFor(AccountInfo::class.java)

        // optInt yields 0 when uid is absent, so the lookup then targets userId 0; with no match a
        // new AccountInfo is filled in.
        val info = box.query()
            .equal(AccountInfo_.userId, jsonObj.optInt("uid").toLong())
            .build()
            .findFirst() ?: AccountInfo()

        // getInt and getString throw when uid, avatarUrl or nickName is missing; the catch then
        // skips put, so nothing is stored.
        try {
            // 将account & userId & nikename & password & avatar & loginToken 写入accountInfo
            val encrypted = PasswordCipher.encrypt(password.toByteArray())

            info.let {
                it.setMobile(mobile)
                it.setAccount(account)
                it.setUserId(jsonObj.getInt("uid"))
                it.setAvatar(jsonObj.getString("avatarUrl"))
                it.setNickname(jsonObj.getString("nickName"))
                it.setPassword(encrypted)
                // The current time makes this account sort first in loadSavedAccounts.
                it.setLoginTime(System.currentTimeMillis())
                it.setOpenId(openId)
                it.setLoginToken(jsonObj.optString("loginToken"))
            }

            box.put(info)
            Logger.i("save account: $info")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 当用户更新头像时，将指定账号的缓存头像更新为当前用户的最新头像
     */
    @JvmStatic
    fun updateAvatar(userId: Int, avatar: String?) {
        val box = ObjectBoxStore.get()
            .boxFor(AccountInfo::class.java)

        val info = box.query()
            .equal(AccountInfo_.userId, userId.toLong())
            .build()
            .findFirst()

        // With no row for userId nothing is written; avatar may be null.
        info?.apply {
            setAvatar(avatar)
            box.put(this)
        }
    }

    /**
     * 当用户更新密码时，将指定账号的本地密码更新为最新密码
     */
    @JvmStatic
    fun updatePassword(userId: Int, newPsw: String) {
        val box = ObjectBoxStore.get()
            .boxFor(AccountInfo::class.java)

        val info = box.query()
            .equal(AccountInfo_.userId, userId.toLong())
            .build()
            .findFirst()

        info?.apply {
            // Passed through the same encrypt call as saveAccountFromJson, so stored passwords
            // share one format.
            val encrypted = PasswordCipher.encrypt(newPsw.toByteArray())
            setPassword(encrypted)
            box.put(this)
        }
    }

    /**
     * 在本地移除指定账号
     */
    fun removeAccountByUserId(userId: Int) {
        // Deletes every row with this userId, not only the first.
        ObjectBoxStore.get()
            .boxFor(AccountInfo::class.java)
            .query()
            .equal(AccountInfo_.userId, userId.toLong())
            .build()
            .remove()
    }
}
