/*
 * Shows either the follow list or the fan list in one screen and opens a user's profile when a
 * contact event arrives. start puts the list type in the intent, onCreate reads it and adds the
 * matching RelationFragment, and the activity stays registered on the default EventBus from
 * onCreate until onDestroy so that any IMContact posted there opens a profile.
 */
package com.welvidor.rongim.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.welvidor.ivp.core.api.model.IMContact
import com.welvidor.rongim.R
import contact.RelationFragment
import databinding.ActivityRelationshipBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.pay.BaseRechargeActivity
import app.social.UserIdentityHelper

class RelationshipActivity : BaseRechargeActivity() {

    private lateinit var binding: ActivityRelationshipBinding

    /**
     * Any value other than 0 or 1 leaves the screen without a fragment and without a title change.
     */
    private var relation = 0 // 0:关注列表 1:粉丝列表

    /**
     * 显示关系页面
     */
    private fun showRelationPage() {
        val fragment = when (relation) {
            0 -> {
                title = "关注"
                RelationFragment.newInstance(0)
            }
            1 -> {
                title = "粉丝"
                RelationFragment.newInstance(1)
            }
            else -> null
        }

        // After recreation the fragment manager has already restored the old fragment into the
        // container, so a new one is added only when the container is empty; the title is still
        // set on every call.
        fragment?.takeIf { supportFragmentManager.findFragmentById(R.id.relation_container) == null }?.let {
            supportFragmentManager.beginTransaction()
                .add(R.id.relation_container, it).commit()
        }
    }

    private fun initIntent() {
        // A missing extra falls back to 0, the follow list.
        intent?.run {
            relation = getIntExtra(RELATION_EXTRA, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        initIntent()
        showRelationPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it starts navigation; hosts open the app profile route and
     * everyone else the social profile route, both with the same userId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavProfile(event: IMContact) {
        if (UserIdentityHelper.isIvpHost(event.userType)) {
            ARouter.getInstance().build("/app/activity/profile")
                .withInt("userId", event.userId)
                .navigation()
        } else {
            ARouter.getInstance()
                .build("/app/activity/social_profile")
                .withInt("userId", event.userId)
                .navigation()
        }
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil
            .setContentView(this, R.layout.activity_relationship)
    }

    companion object {
        const val RELATION_EXTRA = "relation"

        /**
         *
         * @param relation 1：粉丝；0：关注好友
         */
        fun start(context: Context, relation: Int) {
            val intent = Intent(context, RelationshipActivity::class.java)
            intent.putExtra(RELATION_EXTRA, relation)
            context.startActivity(intent)
        }
    }
}
