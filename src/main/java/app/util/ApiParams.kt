package app.util

import app.social.UserStore

/**
 * Builds the parameter maps of the open/open.do actions. Each map goes into the request envelope
 * (BaseApi.buildRequestBody, ServiceProvider.createWrappedRequestBody) as its data; the keys are
 * the ones the backend reads.
 */
object ApiParams {

    @JvmStatic
    fun create(): HashMap<String, Any?> = HashMap()

    /** Just the signed-in user's id. */
    @JvmStatic
    fun defaultParams(): HashMap<String, Any?> = getUidParams(UserStore.getUid())

    @JvmStatic
    fun getUidMap(): HashMap<String, Any?> = defaultParams()

    @JvmStatic
    fun getUidParams(uid: Any?): HashMap<String, Any?> = hashMapOf("userId" to uid)

    @JvmStatic
    fun buildUidParams(uid: Any?) = getUidParams(uid)

    @JvmStatic
    fun buildUserParams(uid: Any?) = getUidParams(uid)

    @JvmStatic
    fun buildCurrencyParams(uid: Any?) = getUidParams(uid)

    @JvmStatic
    fun userParams(uid: Any?) = getUidParams(uid)

    @JvmStatic
    fun commonParams(uid: Any?) = getUidParams(uid)

    @JvmStatic
    fun imiParams(uid: Any?) = getUidParams(uid)

    @JvmStatic
    fun vipTipsParams(uid: Any?) = getUidParams(uid)

    @JvmStatic
    fun discountParams(uid: Any?) = getUidParams(uid)

    /**
     * A WeChat Pay order (ACID 2166): the amount in fen, the kind of goods bought ("type") and
     * the goods; "type" 6 and 201 get their day count added by the caller.
     */
    @JvmStatic
    fun buildWxParams(
        uid: Any, totalFee: Int, fromType: Int, roomId: String?, payExtra: Any?,
        type: Int, goodsType: Int, goodsId: String?, goodsName: String?, agentId: String,
    ): HashMap<String, Any> = hashMapOf<String, Any>(
        "userId" to uid, "totalFee" to totalFee, "fromType" to fromType, "roomId" to (roomId ?: ""),
        "type" to type, "goodsType" to goodsType, "goodsId" to (goodsId ?: ""),
        "goodsName" to (goodsName ?: ""), "agentId" to agentId,
    ).apply { if (payExtra != null) put("payExtra", payExtra) }

    /** An Alipay order (ACID 2127): the order's subject, the amount in yuan and the goods. */
    @JvmStatic
    fun buildZfbParams(
        uid: Any, subject: String, totalFee: String, roomId: String?,
        type: Int, goodsType: Int, goodsId: String?, goodsName: String?, agentId: String,
    ): HashMap<String, Any> = hashMapOf<String, Any>(
        "userId" to uid, "subject" to subject, "totalFee" to totalFee, "roomId" to (roomId ?: ""),
        "type" to type, "goodsType" to goodsType, "goodsId" to (goodsId ?: ""),
        "goodsName" to (goodsName ?: ""), "agentId" to agentId,
    )

    /** The version check (ACID 1009): the user and the app's version. */
    @JvmStatic
    fun getVersionParams(uid: Any?, version: Any?): HashMap<String, Any?> =
        getUidParams(uid).apply { put("version", version); put("platform", "android") }

    @JvmStatic
    fun versionParams(uid: Any?, version: Any?) = getVersionParams(uid, version)

    /** Account (or phone) and password login (ACID 1002); a saved login token may stand in. */
    @JvmStatic
    fun getLoginMap(account: Any?, password: Any?, loginToken: Any?): HashMap<String, Any?> =
        hashMapOf("account" to account, "password" to password, "loginToken" to loginToken)

    /** Phone and SMS code login (ACID 2174). */
    @JvmStatic
    fun getPhoneCodeMap(mobileNo: Any?, code: Any?): HashMap<String, Any?> =
        hashMapOf("mobileNo" to mobileNo, "checkCode" to code)

    /** Phone and password login (ACID 2173). */
    @JvmStatic
    fun getPasswordLoginMap(mobileNo: Any?, password: Any?, deviceId: Any?, checkCode: Any? = ""): HashMap<String, Any?> =
        hashMapOf("mobileNo" to mobileNo, "password" to password, "deviceId" to deviceId, "checkCode" to checkCode)

    /** Asks for an SMS code for a phone number (ACID 2170). */
    @JvmStatic
    fun sendVerifyCode(uid: Any?, mobileNo: Any?, type: Any?, extra: Any?): HashMap<String, Any?> =
        getUidParams(uid).apply { put("mobileNo", mobileNo); put("type", type); put("extra", extra) }

    /** Binds a phone number to the account with the SMS code sent to it (ACID 2171). */
    @JvmStatic
    fun bindMobile(uid: Any?, mobileNo: Any?, code: Any?): HashMap<String, Any?> =
        getUidParams(uid).apply { put("mobileNo", mobileNo); put("checkCode", code) }

    @JvmStatic
    fun resetPasswordParams(mobileNo: Any?, password: Any?, code: Any?): HashMap<String, Any?> =
        hashMapOf("mobileNo" to mobileNo, "password" to password, "checkCode" to code)

    @JvmStatic
    fun getModifyPasswordMap(uid: Any?, oldPassword: Any?, newPassword: Any?): HashMap<String, Any?> =
        getUidParams(uid).apply { put("oldPassword", oldPassword); put("newPassword", newPassword) }

    @JvmStatic
    fun getCheckAccountMap(accountType: Any?, account: Any?, password: Any?, openId: Any?): HashMap<String, Any?> =
        hashMapOf("accountType" to accountType, "account" to account, "password" to password, "openId" to openId)

    @JvmStatic
    fun getOneKeyMap(token: Any?, appId: Any?): HashMap<String, Any?> =
        hashMapOf("token" to token, "appId" to appId)

    /** The WeChat auth code, for the WeChat user info (ACID 2172). */
    @JvmStatic
    fun getParamForWXUserInfoMap(code: Any?): HashMap<String, Any?> = hashMapOf("code" to code)

    /** A third-party login (ACID 1040): the platform's token and open id, the nickname and the platform type. */
    @JvmStatic
    fun getThirdPartyLoginParams(accessToken: Any?, openId: Any?, expiresIn: Any?, nickName: Any?, type: Any?): HashMap<String, Any?> =
        hashMapOf("accessToken" to accessToken, "openId" to openId, "expiresIn" to expiresIn, "nickName" to nickName, "type" to type)

    @JvmStatic
    fun openIdLoginParams(openId: Any?): HashMap<String, Any?> = hashMapOf("openId" to openId)

    @JvmStatic
    fun getTaskGoldsMap(missionId: Any?): HashMap<String, Any?> =
        defaultParams().apply { put("missionId", missionId) }

    @JvmStatic
    fun getFocusParams(uid: Any?, targetId: Any?): HashMap<String, Any?> =
        getUidParams(uid).apply { put("targetId", targetId) }

    @JvmStatic
    fun exchangeParams(productId: Any?): HashMap<String, Any?> =
        defaultParams().apply { put("productId", productId) }

    @JvmStatic
    fun feedbackParams(contact: Any?, message: Any?): HashMap<String, Any?> =
        defaultParams().apply { put("contact", contact); put("message", message) }

    @JvmStatic
    fun switchParams(uid: Any?, type: Any?, mode: Any?): HashMap<String, Any?> =
        getUidParams(uid).apply { put("type", type); put("mode", mode) }

    @JvmStatic
    fun teenagerModeParams(type: Any?, password: Any?): HashMap<String, Any?> =
        defaultParams().apply { put("type", type); put("password", password) }

    @JvmStatic
    fun reportParams(
        targetId: Any?, targetNickname: Any?, uid: Any?, nickname: Any?, imageUrl: Any?, content: Any?,
    ): HashMap<String, Any?> = getUidParams(uid).apply {
        put("targetId", targetId); put("targetNickname", targetNickname); put("nickname", nickname)
        put("imageUrl", imageUrl); put("content", content)
    }
}
