/*
 * Shows a consent checkbox beside a line of text that holds two tappable links, one to the user
 * agreement and one to the privacy policy, both opened through ProtocolLinkSpans. During
 * construction the view inflates its layout, enlarges the checkbox's touch area, builds the
 * spanned text in cyan and turns on LinkMovementMethod. Callers read consent with isAgreed or set
 * it with agree. As a LifecycleObserver, it resets its stored SpanUtils on ON_DESTROY, but only if
 * its owner registers it with a lifecycle.
 */
package com.welvidor.ivp.login.widget

import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.welvidor.ivp.login.R
import com.blankj.utilcode.util.SpanUtils
import app.login.flow.ProtocolLinkSpans
import androidx.core.content.ContextCompat
import app.common.TouchAreaExpander

class ProtocolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Holds the builder most recently made by buildProtocolText; onDestroy swaps it for an empty
     * one.
     */
    private var spanUtils: SpanUtils? = null
    private lateinit var tvProtocol: TextView
    private lateinit var checkBox: CheckBox

    init {
        initView()
    }

    private fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_protocol, this)

        tvProtocol = rootView.findViewById(R.id.tv_login_protocol)
        checkBox = rootView.findViewById(R.id.cb_login_protocol)

        // Enlarges the checkbox's hit area by 20 through TouchAreaExpander, so taps near the box
        // still toggle it.
        TouchAreaExpander.expandTouchDelegate(checkBox, 20)
        val color = ContextCompat.getColor(context, R.color.cyan)

        val sp = buildProtocolText(context, color)

        // buildProtocolText has just assigned and returned a builder, so the safe call does not
        // give null here.
        tvProtocol.text = sp?.create()
        // Without this movement method, the TextView would not pass taps on to
        // ClickableSpan.onClick.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Each call replaces the stored builder and returns it. Each setClickSpan applies only to the
     * segment appended just before it.
     */
    fun buildProtocolText(context: Context, color: Int): SpanUtils? {
        // type 1: user registration agreement, type 2: privacy policy
        spanUtils = SpanUtils()
            .append("我已阅读并同意")
            .append("《用户注册协议》").setClickSpan(
                createProtocolSpan(context, 1, color)
            )
            .append("和")
            .append("《用户隐私协议》").setClickSpan(
                createProtocolSpan(context, 2, color)
            )

        return spanUtils
    }

    private fun createProtocolSpan(context: Context, protocolType: Int, color: Int): ClickableSpan {
        return UserAgreementSpan(protocolType, context, color)
    }

    fun isAgreed(): Boolean {
        return checkBox.isChecked
    }

    fun agree() {
        checkBox.isChecked = true
    }

    /**
     * This replaces the builder only; the TextView keeps the text it was already given.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        spanUtils = SpanUtils()
    }

    /**
     * The span keeps the view's Context so it can open the link page when tapped.
     */
    class UserAgreementSpan(
        private val type: Int,
        private val context: Context,
        private val color: Int,
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Any type other than 1 or 2 does nothing when clicked.
            when (type) {
                1 -> {
                    ProtocolLinkSpans.openUserAgreement(context)
                }
                2 -> {
                    ProtocolLinkSpans.openPrivacyPolicy(context)
                }
            }
        }

        /**
         * Because this override does not call super, it sets only the color, and the links are
         * drawn without the default underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
        }
    }
}
