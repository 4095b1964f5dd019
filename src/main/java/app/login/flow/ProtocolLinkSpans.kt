/*
 * Creates clickable spans for the user agreement and privacy policy texts. Either document opens
 * by fetching its URL from ChatInitializer and routing it to the in-app web view through ARouter.
 */
package app.login.flow

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.common.Logger
import app.util.ChatInitializer
import com.alibaba.android.arouter.launcher.ARouter

object ProtocolLinkSpans {

    const val TYPE_USER_AGREEMENT = 1
    const val TYPE_PRIVACY_POLICY = 2

    @JvmStatic
    @JvmOverloads
    fun createClickableSpan(
        context: Context?,
        type: Int,
        color: Int = Color.BLUE,
    ): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A type other than the two constants makes the click do nothing.
                when (type) {
                    TYPE_USER_AGREEMENT -> openUserAgreement(context)
                    TYPE_PRIVACY_POLICY -> openPrivacyPolicy(context)
                }
            }

            /**
             * super is not called, so ClickableSpan's default link color and underline are never
             * applied. With color 0 the paint keeps whatever color it already had.
             */
            override fun updateDrawState(ds: TextPaint) {
                // 0 keeps the default link color
                if (color != 0) {
                    ds.color = color
                }
            }
        }
    }

    @JvmStatic
    fun openUserAgreement(context: Context?) {
        val url = ChatInitializer.getUserAgreementUrl(context)
        openWebPage(url)
    }

    @JvmStatic
    fun openPrivacyPolicy(context: Context?) {
        val url = ChatInitializer.getPrivacyPolicyUrl(context)
        openWebPage(url)
    }

    /**
     * The URL reaches the web view page as actUrl, with add_params set to false.
     */
    fun openWebPage(url: String) {
        Logger.i("protocol url: $url")
        // opens the url in the in-app web view page
        ARouter.getInstance()
            .build("/sdk/activity/webview")
            .withBoolean("add_params", false)
            .withString("actUrl", url)
            .navigation()
    }
}
