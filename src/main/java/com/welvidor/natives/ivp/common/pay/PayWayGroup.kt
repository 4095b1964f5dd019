/*
 * Shows two payment choices, WeChat and Alipay, as a pair of PayWayView items and records the
 * chosen one in payWay. Construction inflates the layout, sizes the items from XML attributes,
 * sets visibility from the build's ENABLED_FLAGS, and then starts a server request whose answer
 * can replace that visibility. Selection is exclusive: selectWx and selectZfb flip both items'
 * selected state and write payWay together, so payWay matches the highlighted item after either
 * call. The WeChat item can only appear while authController.isDisabled() returns true.
 */
package com.welvidor.natives.ivp.common.pay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import api.AccountApi
import app.buildinfo.BuildConfig
import app.chat.CallModeStore
import app.common.AppContext
import app.common.Logger
import app.common.ScreenUtils
import app.hilt.pay.PayChannel
import app.network.NetworkClient
import app.util.ApiParams
import observer.ApiObserver
import com.welvidor.natives.ivp.common.bean.response.ChargeTypeResponseBean
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * 支付方式切换控件
 *
 */
@AndroidEntryPoint
class PayWayGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val wxPayView: PayWayView // 微信支付按钮
    private val zfbPayView: PayWayView // 支付宝支付按钮

    @Inject
    lateinit var authController: CallModeStore

    /**
     * 当前支付方式
     */
    var payWay = PayChannel.WX.code
        private set

    /**
     * Order matters here: the views must be found before applyAttributes edits their layout
     * params, and initPayWays reads the injected authController, so injection has to be complete
     * before this block runs.
     */
    init {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_pay_way, this)
        wxPayView = root.findViewById(R.id.wx_pay)
        zfbPayView = root.findViewById(R.id.zfb_pay)

        applyAttributes(attrs)
        initPayWays()
    }

    private fun setPayWay(payWayStr: Int) {
        when (payWayStr) {
            PayChannel.WX.code -> selectWx()
            PayChannel.ZFB.code -> selectZfb()
        }
    }

    /**
     * Only the WeChat item is masked or unmasked, and disabling also drops its click listener and
     * forces Alipay. Because selectZfb overwrites payWay, re-enabling after a disable keeps
     * Alipay: payWay WX, then setEnable(false) gives ZFB, then setEnable(true) reselects ZFB.
     */
    fun setEnable(enable: Boolean) {
        if (enable) {
            wxPayView.setEnable(true)
            setPayWay(payWay)
            wxPayView.setOnClickListener { selectWx() }
        } else {
            wxPayView.setEnable(false)
            wxPayView.setOnClickListener(null)
            selectZfb()
        }
    }

    fun initPayWays() {
        // Visibility from the build default. Each item shows when its channel is listed, and
        // loadChargeTypes replaces this once the server returns a non-empty list.
        updateWxVisibility(BuildConfig.ENABLED_FLAGS.any { it == PayChannel.WX.code })
        updateZfbVisibility(BuildConfig.ENABLED_FLAGS.any { it == PayChannel.ZFB.code })

        // The request is asynchronous, so the click listeners below are attached before any server
        // answer arrives.
        loadChargeTypes()
        wxPayView.setOnClickListener { selectWx() }
        zfbPayView.setOnClickListener { selectZfb() }
    }

    // 设置自定义属性
    fun applyAttributes(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PayWayGroup)
        // On wide screens the pay_item_width attribute is ignored and 200 dp is used. Otherwise
        // getDimension returns pixels as a Float, and toInt truncates it, so 120.9 px becomes 120.
        val itemWidth = if (AppContext.isWideScreen()) {
            ScreenUtils.dp2px(context, 200f)
        } else {
            array.getDimension(R.styleable.PayWayGroup_pay_item_width, ScreenUtils.dp2px(context, 120f).toFloat())
                .toInt()
        }
        val itemHeight =
            array.getDimension(R.styleable.PayWayGroup_pay_item_height, ScreenUtils.dp2px(context, 36f).toFloat())
                .toInt()
        val itemMargin = array.getDimension(R.styleable.PayWayGroup_pay_item_margin, ScreenUtils.dp2px(context, 10f).toFloat())
            .toInt()
        val wxLayoutParams = wxPayView.layoutParams
        wxLayoutParams.width = itemWidth
        wxLayoutParams.height = itemHeight

        // The cast throws unless the Alipay item's params are ConstraintLayout params. Only this
        // item gets marginStart, so the gap sits between the two items.
        val zfbLayoutParams = zfbPayView.layoutParams as LayoutParams
        zfbLayoutParams.width = itemWidth
        zfbLayoutParams.height = itemHeight
        zfbLayoutParams.marginStart = itemMargin
        array.recycle()
    }

    // 请求充值方式
    fun loadChargeTypes() {
        val params = ApiParams.create()
        NetworkClient
            .getInstance()
            .request(
                AccountApi.getChargeTypes(params, 2313),
            )
            .subscribe(object : ApiObserver<ChargeTypeResponseBean>() {
                override fun onNext(responseBean: ChargeTypeResponseBean) {
                    // A null or empty list leaves the build-default visibility untouched.
                    val dataBeans = responseBean.isDisplay
                    if (!dataBeans.isNullOrEmpty()) {
                        var isWxPayEnable = false
                        var isZfbPayEnable = false
                        // Flags are ORed across entries: one entry with wxPay "1" is enough even
                        // if the others say "0", as long as authController.isDisabled() is true.
                        for (chargeTypeBean in dataBeans) {
                            Logger.i(chargeTypeBean.toString())
                            if (isTagEnabled(chargeTypeBean.wxPay) && authController.isDisabled()) {
                                isWxPayEnable = true
                            }
                            if (isTagEnabled(chargeTypeBean.zfbPay)) {
                                isZfbPayEnable = true
                            }
                        }
                        updateWxVisibility(isWxPayEnable)
                        updateZfbVisibility(isZfbPayEnable)

                        // Falls back to Alipay only when WeChat is hidden and Alipay is shown. If
                        // both are false, both items disappear and payWay keeps its previous
                        // value.
                        if (!isWxPayEnable && isZfbPayEnable) {
                            selectZfb()
                        }
                    }
                }
            })
    }

    fun applyMaskStyle() {
        wxPayView.applyMaskStyle()
        zfbPayView.applyMaskStyle()
    }

    // 设置微信按钮可见性
    fun updateWxVisibility(enable: Boolean) {
        // The auth check is repeated here, so any caller, including initPayWays, hides WeChat
        // whenever isDisabled() is false, whatever enable says.
        wxPayView.visibility = if (enable && authController.isDisabled()) VISIBLE else GONE
        Logger.i("wx: ${wxPayView.visibility == VISIBLE}")
    }

    // 选中微信支付
    fun selectWx() {
        wxPayView.setPaySelected(true)
        zfbPayView.setPaySelected(false)
        payWay = PayChannel.WX.code
    }

    // 设置支付宝按钮可见性
    fun updateZfbVisibility(enable: Boolean) {
        zfbPayView.visibility = if (enable) VISIBLE else GONE
        Logger.i("zfb: ${zfbPayView.visibility == VISIBLE}")
    }

    // 选中支付宝支付
    fun selectZfb() {
        wxPayView.setPaySelected(false)
        zfbPayView.setPaySelected(true)
        payWay = PayChannel.ZFB.code
    }

    /**
     * Only the exact string "1" counts; null, empty, "0" and " 1" all give false.
     */
    fun isTagEnabled(tag: String?) = !tag.isNullOrEmpty() && tag == "1"
}
