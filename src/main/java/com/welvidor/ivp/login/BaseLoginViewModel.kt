/*
 * Runs the login routes (account and password, phone code, one-key token, phone and password, and
 * a saved account) and reports their results to the screens. Each route builds a parameter map
 * with ApiParams and sends it through NetworkClient, toggling loading around the request, then
 * publishes outcomes through LiveData fields and EventBus. On success a route updates the WeiMai
 * authorization flag and stores the user through UserStore and AccountRepository. It also updates
 * the ring state with whether the user id changed. The account, returning phone-code and
 * saved-account routes then call requestCheckInfoCompleted, which sets the host identity and
 * either finishes login or posts previousUserInfo. One-key login only exchanges a token, then
 * hands off to the phone-code or phone-password route.
 */
package com.welvidor.ivp.login

import android.text.TextUtils
import androidx.lifecycle.LiveData
import app.util.ApiParams
import bp.ApiObserver
import org.greenrobot.eventbus.EventBus
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.core.data.AccountInfo
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.common.bean.event.LoginSuccessEvent
import com.welvidor.natives.ivp.common.bean.response.OneKeyLoginResponse
import com.welvidor.natives.ivp.common.http.ApiException
import dagger.hilt.android.lifecycle.HiltViewModel
import app.im.util.AccountRepository
import app.im.util.ActivityStackManager
import app.im.util.FileDownloadHelper
import app.im.util.PasswordCipher
import app.im.util.RegexUtils
import app.im.util.SharedPrefs
import app.login.flow.SexSettingLauncher
import resource.Resource
import balance.BalanceViewModel as BaseViewModel
import app.chat.AudioRingState
import app.chat.CallModeStore
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData
import app.network.NetworkClient
import app.network.ServiceProvider
import app.social.IdentityType
import app.social.OnGetIdentityEvent
import app.social.UserStore
import app.retry.EmptyResponseMapper
import app.common.ToastUtils
import api.AccountApi
import api.RoomApi
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.JvmOverloads

/**
 * Open so subclasses can override switchHost. The injected CallModeStore receives the WeiMai
 * authorization flag from each response that passes through updateWeiMaiAuth.
 */
@HiltViewModel
open class BaseLoginViewModel @Inject constructor(
    val userInMemoryDatasource: UserInMemoryDatasource,
    private val flavorChannelAuthController: CallModeStore,
) : BaseViewModel() {

    /**
     * Posted with the fetched profile when SexSettingLauncher reports it unfilled, and with an
     * empty PreviousUserInfo for new phone-code users and after phone-password login.
     */
    val previousUserInfo = MutableLiveData<Resource<PreviousUserInfo>>()
    /**
     * Set only by loginByPhonePassword, for error code 500, in place of the observer's default
     * error handling.
     */
    val errorMessage = MutableLiveData<String>()
    /**
     * Posted only by checkAccount, with true, on any successful response whatever its body.
     */
    var loginResult = MutableLiveData<Resource<Boolean>>()
    /**
     * Backs autoLoginResult: true only after the saved-account login and the info check both
     * succeed; false on a failing code or any thrown error.
     */
    private var autoLoginState = MutableLiveData<Boolean>()
    var autoLoginResult: LiveData<Boolean> = autoLoginState
    /**
     * Backs accountLockedEvent; set when error code 10032 reaches the account or saved-account
     * login.
     */
    private var accountLocked = MutableLiveData<Boolean>()
    var accountLockedEvent: LiveData<Boolean> = accountLocked
    /**
     * Backs requestTimeout; set when the info check or the saved-account login fails with
     * SocketTimeoutException.
     */
    private var timeoutState = MutableLiveData<Boolean>()
    var requestTimeout: LiveData<Boolean> = timeoutState
    val oneKeyLoginFailed = MutableLiveData<Boolean>()

    /**
     * Returns true at most once per user per day, only for a logged-in user (uid above 0) with no
     * stored mobile number. It writes today's eight-digit year-month-day string under
     * "<uid>_LastLogin" as a side effect, so a second call on the same day returns false.
     */
    fun shouldRecordLogin(): Boolean {
        val calendar = Calendar.getInstance()
        val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(calendar.time)
        val userId = UserStore.getUid()
        val lastLoginDate = SharedPrefs.getString("${userId}_LastLogin")
        return if (userId > 0 && TextUtils.isEmpty(UserStore.getMobileNo()) && today != lastLoginDate) {
            SharedPrefs.putString("${userId}_LastLogin", today)
            true
        } else {
            false
        }
    }

    open fun switchHost(isHost: Int) {
        // Both WEIMAI_HOST and IVP_HOST count as host; any other value, WEIMAI_USER included,
        // stores a non-host identity. The event is posted sticky so subscribers that register
        // later still receive the latest identity.
        val isWeiMaiHost = isHost == IdentityType.WEIMAI_HOST.value || isHost == IdentityType.IVP_HOST.value
        userInMemoryDatasource.updateIdentity(isWeiMaiHost)
        EventBus.getDefault().postSticky(OnGetIdentityEvent(isHost))
    }

    /**
     * JvmOverloads lets Java callers pass two, three or four arguments. openId is only stored
     * locally and is not part of the request map.
     */
    @JvmOverloads
    fun reqLoginByAccount(account: String, pwd: String, openId: String = "", loginToken: String = "") {
        val params = ApiParams.getLoginMap(account, pwd, loginToken)
        NetworkClient.client().request(
            RoomApi.sendRequestForObject(params, 1002)
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) },
        ).subscribe(object : ApiObserver<JSONObject>() {
            override fun onNext(t: JSONObject) {
                // The auth flag is updated before the code is checked, so a failing response also
                // sets it; it ends up false when the field is absent.
                val resultCode = t.optInt("code")
                updateWeiMaiAuth(t)
                if (SUCCESS_CODE == resultCode) {
                    // Must be computed before saveLoginUser overwrites the stored uid, or the
                    // comparison would always see the new id.
                    val accountChanged = UserStore.getUid() != t.optInt("uid")
                    UserStore.saveLoginUser(t, account, pwd, openId, 1)
                    saveLoginData(t, account, pwd, openId)
                    AudioRingState.updateRingState(accountChanged)
                    // Only the success callback is given, so a non-timeout failure of the info
                    // check leaves the current screens in place.
                    requestCheckInfoCompleted({
                        ActivityStackManager.clearAll()
                        postLoginSuccessEvent()
                    })
                } else {
                    val msg = t.optString("message")
                    // A non-success code becomes an ApiException carrying the server message and
                    // goes to ApiObserver's own onError handling.
                    super.onError(ApiException(resultCode, msg))
                }
            }

            override fun onResultError(e: ApiException?) {
                super.onResultError(e)
                // On code 10032 the saved login token for this account is cleared before the lock
                // event fires.
                if (e != null && e.code == 10032) {
                    AccountRepository.clearLoginToken(account)
                    accountLocked.postValue(true)
                }
            }
        })
    }

    /**
     * Account and password login from the account screens (ACID 1002). The account is a phone
     * number or an e-mail address; lv5email is not part of the request.
     */
    fun login(account: String, pwd: String, lv5email: String = "") {
        reqLoginByAccount(account, pwd)
    }

    fun loginByPhoneCode(phoneNumber: String, code: String) {
        val params = ApiParams.getPhoneCodeMap(phoneNumber, code)
        NetworkClient.client().request(
            RoomApi.sendRequest(params, 2174)
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) },
        ).subscribe(object : ApiObserver<JSONObject>() {
            override fun onNext(t: JSONObject) {
                if (t.optInt("code") == SUCCESS_CODE) {
                    updateWeiMaiAuth(t)
                    val accountChanged = UserStore.getUid() != t.optInt("uid")
                    UserStore.saveLoginUser(t, phoneNumber, "", "", 3)
                    saveLoginData(t, phoneNumber, "", "")
                    AudioRingState.updateRingState(accountChanged)

                    // New users skip the info check and receive an empty profile plus an
                    // ordinary-user identity.
                    if (t.optInt("isNewer") == 1) {
                        previousUserInfo.postValue(Resource(PreviousUserInfo()))
                        switchHost(IdentityType.WEIMAI_USER.value)
                    } else {
                        requestCheckInfoCompleted({
                            // to login success
                            ActivityStackManager.clearAll()
                            postLoginSuccessEvent()
                        })
                    }
                } else {
                    // On a failing code only the server message is shown; no LiveData changes
                    // apart from loading, which doFinally resets.
                    ToastUtils.show(t.optString("message"))
                }
            }
        })
    }

    fun loginByOneKey(token: String) {
        val params = ApiParams.getOneKeyMap(token, "ONE_KEY_APP_ID")
        NetworkClient.client().request(
            AccountApi.getCurrencyBalance(params, 2409)
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) },
        ).subscribe(object : ApiObserver<OneKeyLoginResponse>() {
            override fun onNext(t: OneKeyLoginResponse) {
                // hasReg == 1 routes to phone-code login with the returned checkCode. Otherwise it
                // routes to phone-password login with an empty password and the checkCode. Each
                // nested call drives loading again.
                if (t.hasReg == 1) {
                    loginByPhoneCode(t.mobile, t.checkCode)
                } else {
                    loginByPhonePassword(t.mobile, "", t.checkCode)
                }
            }

            override fun onResultError(e: ApiException) {
                super.onResultError(e)
                // Only result errors post this flag; other thrown errors go to ApiObserver's
                // default handling alone.
                oneKeyLoginFailed.postValue(true)
            }
        })
    }

    fun loginByPhonePassword(phoneNumber: String, password: String, code: String) {
        val params = ApiParams.getPasswordLoginMap(phoneNumber, password, FileDownloadHelper.getDeviceId(), code)
        NetworkClient.client().request(
            RoomApi.sendRequestForObject(params, 2173)
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) },
        ).subscribe(object : ApiObserver<JSONObject>() {
            // Code 500 goes to errorMessage so the screen can show it inline; other codes use the
            // observer's default handling.
            override fun onResultError(e: ApiException?) {
                if (e!!.code == 500) {
                    errorMessage.postValue(e.message)
                } else {
                    super.onResultError(e)
                }
            }

            override fun onNext(t: JSONObject) {
                updateWeiMaiAuth(t)
                // This route stores the account with the fourth argument fixed to true and an
                // empty openId. It always ends with an empty profile and an ordinary-user
                // identity, with no info check.
                val accountChanged = UserStore.getUid() != t.optInt("uid")
                UserStore.saveLoginUser(t, phoneNumber, password, "", 3)
                AccountRepository.saveAccountFromJson(t, phoneNumber, password, true, "")
                AudioRingState.updateRingState(accountChanged)
                previousUserInfo.postValue(Resource(PreviousUserInfo()))
                switchHost(IdentityType.WEIMAI_USER.value)
            }
        })
    }

    fun checkAccount(accountType: Int, account: String) {
        // The last two map arguments are passed empty.
        val params = ApiParams.getCheckAccountMap(accountType, account, "", "")
        NetworkClient.client().request(
            RoomApi.sendAuthenticatedRequest(params, 2307)
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) },
        ).subscribe(object : ApiObserver<Any>() {
            override fun onNext(t: Any) {
                loginResult.postValue(Resource(true))
            }
        })
    }

    /**
     * Sends an empty body, and switchHost runs before the fill check, so the identity is set in
     * both branches. onFailure runs only for non-timeout errors; a timeout sets requestTimeout
     * instead.
     */
    fun requestCheckInfoCompleted(onInfoCompleted: () -> Unit, onFailure: (() -> Unit)? = null) {
        val params = hashMapOf<String, Any>()
        ServiceProvider
            .getAudioService()
            .completedSexInfo(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<PreviousUserInfo>() {
                override fun onNext(t: PreviousUserInfo) {
                    switchHost(t.userType)
                    if (SexSettingLauncher.isInfoFilled(t)) {
                        UserStore.updateAvatar(t.avatar)
                        // The avatar is written both to the in-memory user and to the saved
                        // account of the current uid.
                        AccountRepository.updateAvatar(UserStore.getUid(), t.avatar)
                        onInfoCompleted()
                    } else {
                        previousUserInfo.postValue(Resource(t))
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (t is SocketTimeoutException) {
                        timeoutState.postValue(true)
                    } else {
                        onFailure?.invoke()
                    }
                }
            })
    }

    private fun saveLoginData(content: JSONObject, loginName: String, passWord: String, openId: String) {
        // The fourth argument is RegexUtils.isNumber(loginName), so a phone-number login and an
        // e-mail login are saved with different flag values.
        AccountRepository.saveAccountFromJson(content, loginName, passWord, RegexUtils.isNumber(loginName), openId)
    }

    fun updateWeiMaiAuth(content: JSONObject?) {
        // optInt yields 0 for a missing field, so the flag is enabled only when the response is
        // non-null and authWeiMaiMJ is exactly 1.
        flavorChannelAuthController.setEnabled(content != null && content.optInt("authWeiMaiMJ") == 1)
    }

    fun loginWithSavedAccount(accountInfo: AccountInfo) {
        // Saved passwords are kept as encrypted bytes and decrypted to a UTF-8 string before being
        // sent.
        val passWord = decryptPassword(accountInfo.password)
        val params = ApiParams.getLoginMap(accountInfo.account, passWord, accountInfo.loginToken)
        NetworkClient.client().request(
            RoomApi.sendRequestForObject(params, 1002)
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) },
        ).subscribe(object : ApiObserver<JSONObject>() {
            // Any thrown error reports auto-login as failed; a SocketTimeoutException additionally
            // sets requestTimeout.
            override fun onError(t: Throwable) {
                super.onError(t)
                autoLoginState.postValue(false)
                if (t is SocketTimeoutException) {
                    timeoutState.postValue(true)
                }
            }

            override fun onNext(content: JSONObject) {
                val resultCode = content.optInt("code")
                updateWeiMaiAuth(content)
                if (SUCCESS_CODE == resultCode) {
                    UserStore.saveLoginUser(content, accountInfo.account, passWord, accountInfo.openId, 1)
                    // Passes false without comparing uids, unlike the interactive routes.
                    AudioRingState.updateRingState(false)
                    requestCheckInfoCompleted({
                        autoLoginState.postValue(true)
                    })
                } else {
                    // A failing code clears the in-memory user and removes this saved entry by
                    // user id before reporting failure.
                    val msg = content.optString("message")
                    super.onError(ApiException(resultCode, msg))
                    UserStore.clear()
                    AccountRepository.removeAccountByUserId(accountInfo.userId)
                    autoLoginState.postValue(false)
                }
            }

            override fun onResultError(e: ApiException?) {
                super.onResultError(e)
                if (e != null && e.code == 10032) {
                    AccountRepository.clearLoginToken(accountInfo.account)
                    accountLocked.postValue(true)
                }
            }
        })
    }

    /**
     * After a password reset: every saved account of this login name keeps the new password, so
     * the next password login from the saved list uses it.
     */
    fun savePasswordLogin(account: String, password: String) {
        // Several saved entries can share a login name under different user ids; all are updated,
        // and nothing happens when none match.
        AccountRepository.loadSavedAccounts()
            .filter { it.account == account }
            .forEach { AccountRepository.updatePassword(it.userId, password) }
    }

    fun postLoginSuccessEvent() {
        EventBus.getDefault().post(LoginSuccessEvent())
    }

    fun decryptPassword(pwd: ByteArray): String {
        val bytes = PasswordCipher.decrypt(pwd)
        return String(bytes, Charsets.UTF_8)
    }

    companion object {
        /**
         * Compared against the "code" field of JSON response bodies; any other value is treated as
         * failure.
         */
        private const val SUCCESS_CODE = 200
    }
}
