/*
 * Shows a three-column grid of recharge amounts, a pay-way picker and a charge button, and reports
 * the chosen pay way and amount to an OnRechargeListener. Construction builds the grid first, then
 * applies the optional dark-theme attribute, then loads VIP and discount tips from two network
 * requests, but only for users who have recharged. The fields selectedIndex, selectedAmount and
 * customAmountSelected must stay in step with each adapter item's selected flag, and every
 * selection change clears the old item and marks the new one. A custom amount always replaces the
 * item in the last grid slot.
 */
package com.welvidor.natives.ivp.common.pay

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.hilt.pay.RechargeAmounts
import app.hilt.pay.RechargeInfo
import app.hilt.pay.RechargeItemAdapter
import observer.ApiObserver
import app.network.NetworkClient
import app.social.UserStore
import app.common.AppConfig
import app.common.ScreenUtils
import app.util.ApiParams
import api.RoomApi
import balance.ItemClickListener
import com.google.android.material.button.MaterialButton
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONException
import org.json.JSONObject

/**
 * 充值中心
 */
@AndroidEntryPoint
class RechargeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ItemClickListener {

    /**
     * Inflated with this view as parent, and declared before the findViewById fields because
     * property initializers run in order and those fields read root.
     */
    val root: View = LayoutInflater.from(context).inflate(R.layout.view_recharge, this)

    /**
     * Read once at construction and not refreshed; it decides whether the award area, the tips and
     * the banner appear.
     */
    private val isVip: Boolean = UserStore.hasRecharged()
    private val userId: Int = UserStore.getUid()

    private val payList: RecyclerView = root.findViewById(R.id.pay_list)
    private val payWayTitle: TextView = root.findViewById(R.id.pay_way_title)
    private val payWayGroup: PayWayGroup = root.findViewById(R.id.pay_layout)
    private val awardLayout: ConstraintLayout = root.findViewById(R.id.rl_award)
    private val vipTip: TextView = root.findViewById(R.id.vip_tip)
    private val discountTip: TextView = root.findViewById(R.id.discount_tip)
    private val banner: ImageView = root.findViewById(R.id.recharge_banner)
    private val chargeButton: MaterialButton = root.findViewById(R.id.btn_charge_immediately)

    /**
     * Stays null until setListener; each callback uses a safe call, so clicks before that do
     * nothing.
     */
    private var listener: OnRechargeListener? = null

    /**
     * Set from the dark_theme attribute in applyStyle and read again later by bindBanner.
     */
    private var darkTheme = false
    /**
     * True while the last slot holds an amount passed to selectCustomAmount rather than its normal
     * item.
     */
    private var customAmountSelected = false

    private lateinit var adapter: RechargeItemAdapter

    /**
     * Defaults are kept only if no list amount equals the configured pay amount, and then no item
     * is marked selected.
     */
    private var selectedAmount = 100
    private var selectedIndex = 2

    /**
     * initPayList must run before applyStyle, which casts payList.adapter and would fail if no
     * adapter were set yet.
     */
    init {
        initPayList()
        applyStyle(attrs)
        updateVipTips()
        chargeButton.setOnClickListener {
            // The amount is read at click time, so it reflects the latest grid or custom
            // selection.
            listener?.onCharge(payWayGroup.payWay, selectedAmount)
        }
    }

    /**
     * Hides the banner in dark theme or for recharged users; otherwise the click is forwarded. The
     * listener is looked up on each click, so setListener may come later.
     */
    fun bindBanner() {
        if (darkTheme || isVip) {
            banner.visibility = View.GONE
        } else {
            banner.setOnClickListener { listener?.onBannerClick() }
        }
    }

    private fun initPayList() {
        // Index of the last amount, not a count: with 6 amounts it is 5, and that position spans 2
        // columns.
        val count = RechargeAmounts.getAmountList().size - 1
        adapter = RechargeItemAdapter(ArrayList<RechargeInfo>()).also { payList.adapter = it }
        payList.layoutManager = GridLayoutManager(context, 3).also {
            // The last amount position takes 2 of the 3 columns; all other
            // positions take 1.
            it.spanSizeLookup = LastItemSpanSizeLookup(count)
        }
        payList.itemAnimator = null // 取消动画
        val amounts = ArrayList<RechargeInfo>()
        // A missing or non-positive pay_amount falls back to 100.
        var payAmount = AppConfig.config().getInt("pay_amount")
        if (payAmount <= 0) {
            payAmount = 100
        }
        // Each amount becomes a type 0 item worth amount * 1000 gold, so 30 gives 30000; the item
        // equal to payAmount is preselected and its index and amount are recorded.
        RechargeAmounts.getAmountList().forEachIndexed { i, amount ->
            val recharge = RechargeInfo().apply {
                type = 0
                this.amount = amount
                gold = amount * 1000
            }

            if (amount == payAmount) {
                recharge.selected = true
                selectedIndex = i
                selectedAmount = amount
            }
            amounts.add(recharge)
        }
        adapter.setData(amounts)
        // Registers this view so grid taps arrive in onItemClick.
        adapter.setItemClickListener(this)
    }

    private fun updateVipTips() {
        // The award area is shown only for recharged users, and only they trigger the two tip
        // requests.
        awardLayout.visibility = if (isVip) View.VISIBLE else View.GONE
        if (!isVip) {
            return
        }
        loadVipTips()
        loadDiscountTips()
    }

    private fun applyStyle(attrs: AttributeSet?) {
        // The TypedArray is recycled once its attribute has been read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RechargeView)
        darkTheme = ta.getBoolean(R.styleable.RechargeView_dark_theme, false)
        if (darkTheme) {
            (payList.adapter as RechargeItemAdapter).highlight()
            payWayTitle.setTextColor(Color.parseColor("#9898c4"))
            payWayGroup.applyMaskStyle()

            // LayoutParams resolves to ConstraintLayout.LayoutParams through inheritance, and each
            // changed params object is set again so the new margins take effect.
            var lp = payWayGroup.layoutParams as LayoutParams
            lp.topMargin = ScreenUtils.dp2px(context, 10f)
            payWayGroup.layoutParams = lp

            lp = awardLayout.layoutParams as LayoutParams
            lp.topMargin = ScreenUtils.dp2px(context, 12f)
            lp.height = ScreenUtils.dp2px(context, 36f)
            awardLayout.layoutParams = lp
            awardLayout.setBackgroundColor(Color.parseColor("#2e2e43"))

            // The larger 65dp margin applies when updateVipTips has set the award area to GONE,
            // and the 16dp margin applies when it is shown.
            val topMargin = if (isVip) 16f else 65f
            lp = chargeButton.layoutParams as LayoutParams
            lp.leftMargin = ScreenUtils.dp2px(context, 36f)
            lp.topMargin = ScreenUtils.dp2px(context, topMargin)
            chargeButton.layoutParams = lp
        }
        ta.recycle()
    }

    /**
     * Clears the current selection, then puts a new selected item for amount (with the same amount
     * * 1000 gold rule) into the last slot. Unlike onItemClick, it leaves the pay-way group's
     * enabled state as it is.
     */
    fun selectCustomAmount(amount: Int) {
        customAmountSelected = true

        val oldItem = adapter.data[selectedIndex] as RechargeInfo
        oldItem.selected = false
        adapter.notifyItemChanged(selectedIndex)

        val index = adapter.data.size - 1
        val item = RechargeInfo(
            0,
            amount,
            amount * 1000,
            true
        )
        adapter.data[index] = item
        adapter.notifyItemChanged(index)

        selectedIndex = index
        selectedAmount = amount
    }

    /**
     * Tapping the item that is already selected does nothing. Leaving a custom amount restores the
     * last slot to RechargeInfo(1) before the selection moves.
     */
    override fun onItemClick(view: View?, position: Int) {
        val customIndex = adapter.data.size - 1
        if (selectedIndex == position) {
            return
        }

        // 由自定义金额切换到其他选项时，更新自定义 item
        if (customAmountSelected && position != customIndex) {
            customAmountSelected = false
            adapter.data[customIndex] = RechargeInfo(1)
            adapter.notifyItemChanged(customIndex)
        }

        val old = adapter.data[selectedIndex] as RechargeInfo
        old.selected = false
        adapter.notifyItemChanged(selectedIndex)

        val item = adapter.data[position] as RechargeInfo
        item.selected = true
        adapter.notifyItemChanged(position)

        val amount = (adapter.data[position] as RechargeInfo).amount
        selectedAmount = amount
        selectedIndex = position

        // Pay ways stay enabled only for amounts up to 3000: 3000 keeps them enabled, 5000
        // disables them.
        payWayGroup.setEnable(amount <= 3000)
    }

    /**
     * Sends request 2117. With tipsType 1 the tip shows currVipChargeAmt. With 2 it shows
     * nextVipChargeAmt and the next level, so level 3 shows 4. Any other type hides the tip.
     */
    private fun loadVipTips() {
        val params = ApiParams.vipTipsParams(userId)
        NetworkClient.getInstance()
            .request(RoomApi.sendAuthenticatedRequest(params, 2117))
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(data: JSONObject) {
                    try {
                        var text: SpannableString? = null
                        when (data.getInt("tipsType")) {
                            1 -> {
                                val chargeAmt = data.optInt("currVipChargeAmt")
                                text = SpannableString(context.getString(R.string.imi_pay_vip_echelon, chargeAmt))
                            }
                            2 -> {
                                val goalAmt = data.optInt("nextVipChargeAmt")
                                val level = data.optInt("currVipLevel")
                                text = SpannableString(
                                    context.getString(
                                        R.string.imi_pay_vip_promotion,
                                        goalAmt,
                                        level + 1
                                    )
                                )
                            }
                        }
                        val vis = if (text != null) View.VISIBLE else View.GONE
                        vipTip.visibility = vis
                        if (text != null) {
                            // The bullet is attached to the first character only.
                            text.setSpan(BulletSpan(), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            vipTip.text = text
                        }
                    } catch (e: JSONException) {
                        // A missing tipsType makes getInt throw, and the tip view is then left
                        // untouched; the optInt fields fall back to 0 instead.
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Sends request 1033. The tip appears only when amountAdditional is positive, and a positive
     * limit picks the limited wording: 10 with limit 0 uses pay_discount, and 10 with 50 uses
     * pay_discount_limit. Otherwise the tip keeps its current visibility.
     */
    private fun loadDiscountTips() {
        val params = ApiParams.discountParams(userId)
        NetworkClient.getInstance()
            .request(RoomApi.sendRequestForObject(params, 1033))
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(data: JSONObject) {
                    try {
                        val amountAdditional = data.getInt("amountAdditional")
                        val amountAdditionalLimit = data.getInt("amountAdditionalLimit")
                        if (amountAdditional > 0) {
                            discountTip.visibility = View.VISIBLE
                            val text = if (amountAdditionalLimit > 0)
                                SpannableString(
                                    context.getString(
                                        R.string.pay_discount_limit,
                                        amountAdditional,
                                        amountAdditionalLimit
                                    )
                                )
                            else
                                SpannableString(context.getString(R.string.pay_discount, amountAdditional))
                            text.setSpan(BulletSpan(), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            discountTip.text = text
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun setListener(listener: OnRechargeListener) {
        this.listener = listener
    }

    companion object {
        /**
         * Meant for the 3-column grid built in initPayList: the one matching position takes 2
         * spans and every other position takes 1.
         */
        private class LastItemSpanSizeLookup(private val lastPosition: Int) :
            GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == lastPosition) 2 else 1
            }
        }
    }

    /**
     * onCharge is called by the charge button with the current pay way and amount, and
     * onBannerClick by the banner that bindBanner wires up.
     */
    interface OnRechargeListener {
        fun onCharge(payWay: Int, amount: Int)

        fun onAmountSelected(amount: Int)

        fun onBannerClick()
    }
}
