package com.welvidor.natives.ivp.common.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The share-withdraw screen the web page's JS bridge opens (X5WebViewActivity.onShareWithdraw):
 * shows the amount the page passes ("price"); "hasOne" says whether the user already has one
 * withdrawal.
 */
class WithdrawActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val price = intent.getDoubleExtra("price", 0.0)
        val hasOne = intent.getIntExtra("hasOne", 0)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = if (hasOne > 0) "可提现 ¥$price" else "¥$price"
        })
    }
}
