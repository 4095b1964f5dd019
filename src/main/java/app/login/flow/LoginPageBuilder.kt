/*
 * Builds the ShanYan one-key login page configuration and connects its custom views to a
 * privacy-consent gate. buildLoginDialog inflates an entry at the top end and a protocol strip at
 * the bottom, attaches click handlers, registers an SDK action listener and returns the built
 * ShanYanUIConfig. The three click handlers go through requirePrivacyConsent, and SDK events go
 * through onShanyanAction. Each of these either proceeds or shows the privacy alert and parks the
 * next step in pendingAction. The alert's accept callback ticks the SDK checkbox and runs the
 * parked step, so pendingAction is the state all of these paths share.
 */
package app.login.flow

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import app.common.Logger
import app.common.ScreenUtils
import app.common.noFastClick
import app.config.LoginConfig
import app.im.util.AppConfig
import app.privacy.createPrivacyAlertView
import app.util.ChatInitializer
import com.welvidor.ivp.login.R
import com.welvidor.ivp.login.login.LoginActivity
import com.welvidor.ivp.login.login.OtherLoginWayActivity
import com.welvidor.ivp.login.phone.PhoneLoginActivity
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import androidx.core.content.ContextCompat
import java.io.File
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

object LoginPageBuilder {

    // action to run once the user has accepted the privacy terms
    private var pendingAction: (() -> Unit)? = null

    /**
     * Views and drawables are created from parent's application context. parent itself is kept
     * only for starting activities and for the LoginActivity cast in the WeChat handler.
     */
    @JvmStatic
    @SuppressLint("InflateParams")
    fun buildLoginDialog(parent: Activity): ShanYanUIConfig {
        val context = parent.applicationContext
        // The accept callback ticks the SDK checkbox before running the parked step, so a parked
        // performLoginClick or a later requirePrivacyConsent check finds it checked. pendingAction
        // is not cleared here, so it stays set until another gate overwrites it.
        val privacyAlertView = createPrivacyAlertView(context) {
            OneKeyLoginManager.getInstance().setCheckBoxValue(true)
            pendingAction?.invoke()
        }
        val moreLoginEntry = LayoutInflater.from(context)
            .inflate(R.layout.layout_more_login_way_entry, null)
            .apply {
                layoutParams = RelativeLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    // The top margin equals the status bar height, which keeps the entry below the
                    // status bar at the parent's end edge.
                    setMargins(0, ScreenUtils.getStatusBarHeight(context), 0, 0)
                }
                findViewById<ImageView>(R.id.more_login_icon).setOnClickListener { view ->
                    onMoreLoginClick(privacyAlertView, parent, view)
                }
            }
        val loginProtocolView = LayoutInflater.from(context)
            .inflate(R.layout.layout_login_protocol, null)
            .apply {
                layoutParams = RelativeLayout.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            }
        // The view is shown only when LoginConfig.WX_LOGIN_ENTRY is true, but the click listener
        // is attached either way.
        val wxLoginView = loginProtocolView.findViewById<TextView>(R.id.iv_login_wx).apply {
            isVisible = LoginConfig.WX_LOGIN_ENTRY
            setOnClickListener { view ->
                onWxLoginClick(privacyAlertView, parent, view)
            }
        }
        val otherPhoneLoginView = loginProtocolView.findViewById<TextView>(R.id.other_phone_login).apply {
            setOnClickListener { view ->
                onOtherPhoneLoginClick(privacyAlertView, parent, view)
            }
        }
        // The ?.apply skips the black tint when getDrawable returns null, and the null then goes
        // on to K2.
        val blackBackDrawable = ContextCompat.getDrawable(context, R.drawable.new_back_black)?.apply {
            DrawableCompat.setTint(DrawableCompat.wrap(this), Color.BLACK)
        }
        val logoSlogan = ContextCompat.getDrawable(context, R.drawable.login_logo_slogan)
        val whiteButtonDrawable = ContextCompat.getDrawable(context, R.drawable.login_button_bg)
        val checkableDrawable = ContextCompat.getDrawable(context, R.drawable.login_sy_checkable)
        val checkedDrawable = ContextCompat.getDrawable(context, R.drawable.login_sy_checked_white)
        val loginBgDrawable = ContextCompat.getDrawable(context, R.drawable.login_bg)
        // The listener is set on the SDK singleton at every build and routes SDK events into
        // onShanyanAction together with this page's alert view.
        OneKeyLoginManager.getInstance().setActionListener { type, code, msg ->
            onShanyanAction(privacyAlertView, type, code, msg)
        }
        val isHighFrom = AppConfig.isHighFromType()
        // one-key login page configuration
        return ShanYanUIConfig.Builder()
            .f2(0.8f)
            .j2(true)
            .U1(if (!isHighFrom) ColorDrawable(Color.TRANSPARENT) else loginBgDrawable)
            .W1(
                if (isHighFrom) null
                else "android.resource://${context.packageName}${File.separator}${R.raw.login_video}"
            )
            .h2(false)
            .D2(Color.WHITE)
            .L2("一键登录")
            .N2(Color.BLACK)
            .O2(Gravity.CENTER)
            .K2(blackBackDrawable)
            .J2(false)
            .X1(true)
            .T3(-1)
            .P3(310)
            .U3(10)
            .x2(logoSlogan)
            .B2(171)
            .v2(88)
            .A2(124)
            .w2(isHighFrom)
            .V2(Color.WHITE)
            .Q2(268)
            .W2(29)
            .q2("一键登录")
            .r2(true)
            .s2(Color.BLACK)
            .m2(whiteButtonDrawable)
            .n2(200)
            .t2(18)
            .u2(284)
            .l2(48)
            // protocol
            .z3(
                "我已阅读并同意",
                "和",
                "、",
                "、",
                "并使用本机号码登录"
            )
            .R1("用户注册协议", ChatInitializer.getUserAgreementUrl(context))
            .T1("用户隐私协议", ChatInitializer.getPrivacyPolicyUrl(context))
            .Q1(Color.WHITE, Color.CYAN)
            .r3(18)
            .C3(11)
            .v3(false)
            .d2(14, 14)
            .Y3(checkableDrawable)
            .e2(checkedDrawable)
            .f3(true)
            .w3(false)
            .c2(true)
            .H3(true)
            .M1(loginProtocolView, false, false, null)
            .M1(moreLoginEntry, false, false, null)
            .L1(privacyAlertView)
            .O1()
    }

    /**
     * Only type 3 with code 0 is acted on: the alert is shown and performLoginClick is parked to
     * run after acceptance. Every other event is only logged.
     */
    private fun onShanyanAction(privacyAlertView: View, type: Int, code: Int, msg: String?) {
        Logger.i("==> shanyan action type: $type, code: $code")
        if (type == 3 && code == 0) {
            privacyAlertView.visibility = View.VISIBLE
            pendingAction = { OneKeyLoginManager.getInstance().performLoginClick() }
        }
    }

    /**
     * The method reads the SDK's own privacy checkbox. If it is checked, onConsent runs at once;
     * otherwise the alert is shown and onConsent replaces any step parked earlier, so only the
     * latest click runs after acceptance.
     */
    private fun requirePrivacyConsent(privacyAlertView: View, onConsent: () -> Unit) {
        val isPrivacyChecked = OneKeyLoginManager.getInstance().getPrivacyCheckBox().isChecked
        if (isPrivacyChecked) {
            onConsent()
        } else {
            privacyAlertView.visibility = View.VISIBLE
            pendingAction = onConsent
        }
    }

    private fun onMoreLoginClick(
        privacyAlertView: View,
        parent: Activity,
        view: View
    ) {
        // Here the consent gate runs inside the noFastClick wrapper, while the other two handlers
        // call it directly.
        view.noFastClick {
            requirePrivacyConsent(privacyAlertView) {
                OtherLoginWayActivity.start(parent)
            }
        }
    }

    private fun onWxLoginClick(
        privacyAlertView: View,
        parent: Activity,
        view: View
    ) {
        // After consent, onRetryOneKeyLogin is called on parent, so parent must be a LoginActivity
        // or the cast throws.
        requirePrivacyConsent(privacyAlertView) {
            (parent as LoginActivity).onRetryOneKeyLogin()
        }
    }

    private fun onOtherPhoneLoginClick(
        privacyAlertView: View,
        parent: Activity,
        view: View
    ) {
        // Once consent is given, PhoneLoginActivity is started from the parent Activity.
        requirePrivacyConsent(privacyAlertView) {
            PhoneLoginActivity.start(parent)
        }
    }
}
