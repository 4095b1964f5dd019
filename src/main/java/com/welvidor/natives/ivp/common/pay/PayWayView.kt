/*
 * Draws one payment choice with an icon, a label, an optional discount tag, a selection tick and
 * an unavailable mask, chosen by the pay_type XML attribute. Selection shows as a stroke colour on
 * the root plus the tick. applyMaskStyle switches the item to a darker look, which also changes
 * the unselected stroke from then on. setEnable only toggles the mask; it does not block clicks or
 * change selection.
 */
package com.welvidor.natives.ivp.common.pay

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.common.AppContext
import app.common.ScreenUtils
import app.hilt.pay.PayChannel
import carbon.widget.ConstraintLayout
import com.welvidor.natives.ivp.sdk.R
import androidx.core.content.ContextCompat

class PayWayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val root = LayoutInflater.from(context).inflate(R.layout.view_pay_way, this)

    private val payWayRoot: ConstraintLayout // 根布局
    private val icon: ImageView // 图标
    private val nameText: TextView
    private val discountText: TextView // 折扣标签
    private val selectedIcon: ImageView
    private val maskView: View // 不可用遮罩

    private var selected = false // 是否选中
    private var highlighted = false // 是否已应用遮罩样式
    /**
     * These colours and the highlighted flag must stay declared above the init block, because init
     * calls setPaySelected. If they were declared below it, they would still be 0 or false at that
     * moment.
     */
    var selectedColor = Color.parseColor("#fc5a58") // 选中颜色
    var unselectedColor = Color.parseColor("#dedee4") // 未选中颜色
    var themeColor = ContextCompat.getColor(context, R.color.live_divider)

    init {
        payWayRoot = root.findViewById(R.id.pay_way_root)
        icon = root.findViewById(R.id.pay_icon)
        nameText = root.findViewById(R.id.pay_name)
        discountText = root.findViewById(R.id.pay_discount)
        selectedIcon = root.findViewById(R.id.pay_selected_icon)
        maskView = root.findViewById(R.id.pay_mask)

        val array = context.obtainStyledAttributes(attrs, R.styleable.PayWayView)
        // An unset pay_type falls back to the WeChat code. Any code other than WeChat or Alipay
        // leaves both resource ids at 0.
        val payType = array.getInt(R.styleable.PayWayView_pay_type, PayChannel.WX.code)
        setPaySelected(array.getBoolean(R.styleable.PayWayView_pay_selected, false))
        val labelStringId: Int
        val iconId: Int
        when (payType) {
            PayChannel.WX.code -> {
                // 支付方式为微信
                labelStringId = R.string.imi_charge_type_wx
                iconId = R.drawable.recharge_wx_icon
            }
            PayChannel.ZFB.code -> {
                // 支付方式为支付宝
                labelStringId = R.string.imi_charge_type_zfb
                iconId = R.drawable.recharge_zfb_icon
            }

            else -> {
                labelStringId = 0
                iconId = 0
            }
        }
        array.recycle()

        val isWideScreen = AppContext.isWideScreen()

        icon.setImageResource(iconId)
        nameText.text = context.getString(labelStringId)
        discountText.visibility = if (isWideScreen) VISIBLE else GONE

        // Wide screens widen the root to 200 dp, the same width PayWayGroup gives each item on
        // such screens.
        if (isWideScreen) {
            val layoutParams = payWayRoot.layoutParams
            layoutParams.width = ScreenUtils.dp2px(context, 200f)
            payWayRoot.layoutParams = layoutParams
        }
    }

    fun applyMaskStyle() {
        payWayRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.live_divider))
        nameText.setTextColor(Color.WHITE)
        // highlighted is set before the current selection is re-applied, so an unselected item
        // redraws with themeColor instead of unselectedColor. Nothing resets it to false.
        highlighted = true
        setPaySelected(selected)
        // Only the mask's colour changes here; whether the mask shows is still decided by
        // setEnable.
        maskView.setBackgroundColor(Color.parseColor("#cc4d4d6e"))
    }

    fun setEnable(enable: Boolean) {
        maskView.visibility = if (enable) GONE else VISIBLE
    }

    fun setPaySelected(isSelected: Boolean) {
        selected = isSelected

        if (selected) {
            payWayRoot.setStroke(selectedColor)
            selectedIcon.visibility = VISIBLE
        } else {
            val stroke = if (highlighted) themeColor else unselectedColor
            payWayRoot.setStroke(stroke)
            selectedIcon.visibility = GONE
        }
    }
}
