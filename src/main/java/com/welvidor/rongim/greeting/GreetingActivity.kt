/*
 * Hosts the greeting list fragment in a recharge-capable activity and inserts it into the greeting
 * container when the activity is created.
 */
package com.welvidor.rongim.greeting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.pay.BaseRechargeActivity
import com.welvidor.rongim.R
import `is`.GreetingListFragment

class GreetingActivity : BaseRechargeActivity() {
    override val layoutId: Int
        get() = R.layout.activity_greeting

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GreetingActivity::class.java))
        }
    }

    /**
     * Replace keeps at most one fragment from this call in the container, even if the method runs
     * again. The transaction is committed asynchronously.
     */
    fun showGreetingFragment() {
        val greetingFragment = GreetingListFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.greeting_container, greetingFragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showGreetingFragment()
    }
}
