/*
 * Shows the likes for one state in a fragment, under a toolbar titled with the poster's nickname.
 * start packs the id and nickname as extras, and onCreate reads them back and passes the id to the
 * fragment.
 */
package com.welvidor.natives.ivp.statedetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.pay.BaseRechargeActivity
import app.statedetail.di.StateLikeFragment as LikeListFragment
import com.welvidor.natives.ivp.R
import databinding.ActivityStateLikeListBinding

class StateLikeListActivity : app.pay.BaseRechargeActivity() {

    private lateinit var binding: ActivityStateLikeListBinding
    /**
     * Stays 0 when the state_id extra is missing, and that 0 is passed on to the fragment.
     */
    private var stateId: Int = 0
    private var nickname: String = ""

    override fun setContentViewByDataBinding() {
        binding = ActivityStateLikeListBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stateId = intent.getIntExtra("state_id", 0)
        nickname = intent.getStringExtra("nickname") ?: ""
        setupToolbar()
        // On recreation the fragment manager restores the earlier fragment, so adding it only on a
        // fresh start avoids two copies.
        if (savedInstanceState == null) showLikeFragment()
    }

    private fun showLikeFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.like_fragment_container, LikeListFragment.newInstance(stateId))
            .commitAllowingStateLoss()
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            setNavigationOnClickListener {
                finish()
            }
            // An empty nickname leaves only the fixed suffix as the title.
            title = "${nickname}的点赞"
        }
    }

    companion object {
        fun start(context: Context, stateId: Int, nickname: String) {
            with(Intent(context, StateLikeListActivity::class.java)) {
                putExtra("state_id", stateId)
                putExtra("nickname", nickname)
                context.startActivity(this)
            }
        }
    }
}
