/*
 * Hosts a NearbyFragment inside this activity's layout container. start opens the screen, and
 * onCreate puts the fragment in place after the base class has set up.
 */
package com.welvidor.rongim.nearby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welvidor.rongim.R
import app.audio.social.NearbyFragment
import app.pay.BaseRechargeActivity

class NearbyListActivity : BaseRechargeActivity() {

    private fun showNearbyFragment() {
        val fragment = NearbyFragment.newInstance()

        // replace rather than add, so any fragment already in nearby_container is removed first;
        // commit only schedules the transaction.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.nearby_container,
                fragment
            )
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showNearbyFragment()
    }

    override fun getLayoutId(): Int = R.layout.activity_nearby_list

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, NearbyListActivity::class.java))
        }
    }
}
