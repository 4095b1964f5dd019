package app.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import app.chat.AppConfig
import app.chat.WxAuthState
import app.common.LogUtil
import app.common.Logger
import app.common.ToastUtils
import app.util.ApiParams
import com.welvidor.ivp.login.login.ThirdPartyViewModel
import com.tencent.connect.UserInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject
import base.BaseLoginActivity

@AndroidEntryPoint
abstract class ThirdPartLoginSupportActivity : BaseLoginActivity() {

    companion object {
        const val TAG = "ThirdPartLoginSupportActivity"

        const val LOGIN_TYPE_QQ = "1"
        const val LOGIN_TYPE_WECHAT = "3"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.loadingState.observe(this) { onLoginStateChanged(it) }
    }

    private var isWaitingWxLoginResult: Boolean = false

    private var wxApi: IWXAPI? = null
    private var tencent: Tencent? = null

    private val userInfo = arrayOfNulls<String>(7)

    val viewModel: ThirdPartyViewModel by viewModels()

    var loginType = LOGIN_TYPE_QQ

    fun startQqLogin() {
        showLoading()
        qqLogin()
    }

    fun startWxLogin() {
        showLoading()
        wxLogin()
    }

    override fun onDestroy() {
        wxApi?.detach()

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (isWaitingWxLoginResult) {
            val code = WxAuthState.WX_LOGIN_CODE
            if (code != null) {
                viewModel.fetchWeChatUserInfo(code)
            } else {
                hideLoading()
            }
            isWaitingWxLoginResult = false
        }
    }

    private fun onLoginStateChanged(isLoggingIn: Boolean) {
        if (isLoggingIn) {
            loginType = LOGIN_TYPE_WECHAT
        }
    }

    /**
     * 发起QQ授权登录
     */
    private fun qqLogin() {
        LogUtil.d(TAG, "qqLogin")
        val tencent = Tencent.createInstance(AppConfig.qqAppId(), this.applicationContext)
        if (tencent.isSessionValid()) {
            tencent.logout(this)
        }
        tencent.login(this, "all", qqListener)
        this.tencent = tencent
    }

    private fun wxLogin() {
        val appId = AppConfig.wxAppId()
        LogUtil.d("weixin", "appid: $appId")

        isWaitingWxLoginResult = true
        WxAuthState.WX_LOGIN_CODE = null

        val api = WXAPIFactory.createWXAPI(this, appId, true)
        if (!api.registerApp(appId)) {
            ToastUtils.show("您没有安装微信或微信版本过低")
            hideLoading()
            isWaitingWxLoginResult = false
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "carjob_wx_login"
        LogUtil.d("weixin", "req:$req")
        api.sendReq(req)

        wxApi = api
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.d(TAG, "-->onActivityResult $requestCode resultCode=$resultCode")
        hideLoading()
        // QQ SDK request codes (app bar / login)
        if (requestCode == 10102 || requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private var qqListener: IUiListener = QqLoginListener()

    open inner class BaseUiListener : IUiListener {
        override fun onComplete(`object`: Any) {
            val response = `object` as JSONObject
            doComplete(response)
        }

        protected open fun doComplete(values: JSONObject) {

        }

        override fun onError(e: UiError) {
            Logger.d("code: " + e.errorCode + " , msg: " + e.errorMessage + ", detail: " + e.errorDetail)
            hideLoading()
        }

        override fun onCancel() {
            hideLoading()
        }

        override fun onWarning(i: Int) {

        }
    }

    private inner class QqLoginListener : BaseUiListener() {

        override fun doComplete(response: JSONObject) {
            Logger.d("doComplete")
            try {
                userInfo[0] = response.getString("access_token")
                userInfo[1] = response.getString("openid")
                userInfo[2] = response.getString("expires_in")
                if (!TextUtils.isEmpty(userInfo[0]) && !TextUtils.isEmpty(userInfo[1]) && !TextUtils.isEmpty(userInfo[2])) {
                    if (tencent == null) {
                        tencent = Tencent.createInstance(AppConfig.qqAppId(), this@ThirdPartLoginSupportActivity.applicationContext)
                    }
                    if (tencent != null) {
                        tencent!!.setAccessToken(userInfo[0], userInfo[2])
                        tencent!!.setOpenId(userInfo[1])
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            fetchQqUserInfo()
        }
    }

    fun fetchQqUserInfo() {
        Logger.i("start get qq user info...")
        val listener = QqUserInfoCallback()
        Logger.i("Tencent instance: $tencent, sessionValid: ${tencent?.isSessionValid}")
        if (tencent != null && tencent!!.isSessionValid) {
            val info = UserInfo(this, tencent!!.qqToken)
            info.getUserInfo(listener)
        }
    }

    private inner class QqUserInfoCallback : BaseUiListener() {
        override fun onComplete(`object`: Any) {
            Logger.d("doComplete:$`object`")
            val response = `object` as JSONObject
            if (response.has("nickname")) {
                try {
                    userInfo[3] = response.getString("nickname")
                    val param = ApiParams.getThirdPartyLoginParams(userInfo[0], userInfo[1], userInfo[2], userInfo[3], "1")
                    viewModel.requestThirdPartyLogin(userInfo[1] ?: "", param)
                    loginType = LOGIN_TYPE_QQ
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}
