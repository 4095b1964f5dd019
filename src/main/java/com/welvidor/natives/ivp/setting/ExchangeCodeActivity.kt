package com.welvidor.natives.ivp.setting

import android.os.Bundle
import app.base.BaseActivity
import com.welvidor.natives.ivp.R

/**
 * The exchange-code page the settings open: a field for the code. The code names no redeem call,
 * so the page only takes the code.
 */
class ExchangeCodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_code)
    }
}
