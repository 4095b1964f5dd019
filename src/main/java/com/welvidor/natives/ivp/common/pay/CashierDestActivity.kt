/*
 * Shows a payment confirmation screen for a recharge amount whose parameters arrive as Intent
 * extras. The companion start method writes each extra under the same key that onCreate reads
 * back, so a key renamed on one side alone falls back to that extra's default. On confirm, the
 * currently selected pay way and the stored parameters go to the inherited
 * rechargeViewModel.requestPay.
 */
package com.welvidor.natives.ivp.common.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.databinding.ActivityCashierDeskBinding
import com.welvidor.natives.ivp.sdk.R

class CashierDestActivity : RechargePayActivity() {

    private lateinit var binding: ActivityCashierDeskBinding

    private var rechargeAmount = 0
    private var roomId: String = ""
    private var ratio: Int = 0
    private var productName: String = ""
    private var type: Int = 0
    private var orderId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rechargeAmount = intent.getIntExtra(RECHARGE_AMOUNT, 0)
        roomId = intent.getStringExtra("roomId") ?: ""
        // The 1000 default applies only when the extra is absent; start always puts a ratio, so it
        // matters only for other launchers.
        ratio = intent.getIntExtra(RATIO, 1000)
        productName = intent.getStringExtra(PRODUCT_NAME) ?: ""
        type = intent.getIntExtra(TYPE, 0)
        orderId = intent.getStringExtra(ORDER_ID) ?: ""
        // The binding is set after the extras are read, and every view access below depends on it
        // existing.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cashier_desk)
        binding.lifecycleOwner = this
        binding.amount.text = getString(R.string.cashier_desk_balance, rechargeAmount)
        binding.confirm.setOnClickListener {
            // The pay way is read at click time, so the latest selection in payGroup is used
            // rather than one captured at creation.
            val payWay = binding.payGroup.payWay
            // The fourth argument is always passed as 0 from this screen.
            rechargeViewModel.requestPay(payWay, rechargeAmount, type, 0, roomId, orderId, productName, ratio)
        }
    }

    companion object {
        private const val RECHARGE_AMOUNT = "recharge_amount"
        private const val ORDER_ID = "orderId"
        private const val PRODUCT_NAME = "productName"
        private const val RATIO = "ratio"
        private const val TYPE = "type"
        fun start(
            context: Context,
            rechargeAmount: Int,
            roomId: String,
            ratio: Int,
            productName: String,
            type: Int,
            orderId: String,
        ) {
            val intent = Intent(context, CashierDestActivity::class.java)
            intent.putExtra(RECHARGE_AMOUNT, rechargeAmount)
            // This key is a bare literal rather than a constant; it must stay identical to the one
            // read in onCreate.
            intent.putExtra("roomId", roomId)
            intent.putExtra(RATIO, ratio)
            intent.putExtra(PRODUCT_NAME, productName)
            intent.putExtra(TYPE, type)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }
}
