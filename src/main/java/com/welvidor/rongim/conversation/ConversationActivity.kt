/*
 * Opens a chat with one user and hosts a ConversationFragment for it. Every start variant funnels
 * into launch, which writes all five extras; onCreate reads them back with matching defaults. If
 * the shared AudioRingState reports that the IM connection has not succeeded, onCreate asks the
 * view model to register with the IM service and hands it the fragment display as a callback.
 * Otherwise it shows the fragment at once.
 */
package com.welvidor.rongim.conversation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.rongim.R
import com.welvidor.rongim.RongIMViewModel
import app.common.Logger
import app.conversation.ConversationFragment
import app.conversation.ManagedComponentActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityConversationBinding
import app.chat.AudioRingState
import io.rong.imlib.model.Conversation
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import recharge.RechargeHelper

@AndroidEntryPoint
@Route(path = "/rong/activity/conversation")
class ConversationActivity : ManagedComponentActivity() {

    companion object {
        const val EXTRA_TARGET_USER = "target_user"
        const val EXTRA_CONVERSATION_TYPE = "conversation_type"

        const val EXTRA_FROM_NEARBY = "from_nearby"

        const val EXTRA_GREETING = "greeting"

        const val EXTRA_FROM_NOTIFICATION = "from_notification"

        /**
         * Opens a private conversation with no nearby, greeting or notification flags.
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, imUser: IMUser) {
            launch(activity, imUser)
        }

        @JvmStatic
        @JvmOverloads
        fun startWithType(
            activity: Activity,
            imUser: IMUser,
            conversationType: Int,
        ) {
            launch(activity, imUser, conversationType)
        }

        @JvmStatic
        @JvmOverloads
        fun startWithNearby(
            activity: Activity,
            imUser: IMUser,
            conversationType: Int,
            fromNearby: Boolean,
        ) {
            launch(activity, imUser, conversationType, fromNearby)
        }

        @JvmStatic
        @JvmOverloads
        fun startWithGreeting(
            activity: Activity,
            imUser: IMUser,
            conversationType: Int,
            fromNearby: Boolean,
            greeting: Boolean,
        ) {
            launch(activity, imUser, conversationType, fromNearby, greeting)
        }

        /**
         * The defaults give a private conversation with all flags false. Each extra is always
         * written, so onCreate never depends on its own fallback values when started through here.
         */
        @JvmStatic
        @JvmOverloads
        fun launch(
            activity: Activity,
            imUser: IMUser,
            conversationType: Int = Conversation.ConversationType.PRIVATE.value,
            fromNearby: Boolean = false,
            greeting: Boolean = false,
            fromNotification: Boolean = false,
        ) {
            val intent = Intent(activity, ConversationActivity::class.java).apply {
                putExtra(EXTRA_TARGET_USER, imUser)
                putExtra(EXTRA_CONVERSATION_TYPE, conversationType)
                putExtra(EXTRA_FROM_NEARBY, fromNearby)
                putExtra(EXTRA_GREETING, greeting)
                putExtra(EXTRA_FROM_NOTIFICATION, fromNotification)
            }
            activity.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityConversationBinding
    /**
     * Created on first use, which happens only in onCreate when the IM connection is not yet up.
     */
    private val viewModel: RongIMViewModel by lazy {
        ViewModelProvider(this).get(RongIMViewModel::class.java)
    }

    /**
     * Assigned in onCreate; reading it before then throws.
     */
    lateinit var rechargeHelper: RechargeHelper
    /**
     * Holds the target's IM user id once onCreate has run and stays empty until then.
     */
    var targetUserId: String = ""

    private fun showConversationFragment(
        targetUser: IMUser,
        conversationType: Int,
        fromNearby: Boolean,
        greeting: Boolean,
        fromNotification: Boolean,
    ) {
        val fragment = ConversationFragment.Factory.newInstance(
            targetUser,
            conversationType,
            isFromNearby = fromNearby,
            isGreeting = greeting,
            fromNotification = fromNotification,
        )
        // replace rather than add, so any fragment already in the container, such as one restored
        // after recreation, is swapped for a fresh instance built from the current intent.
        supportFragmentManager.beginTransaction()
            .replace(R.id.conversation_container, fragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRechargeFunctions()
        rechargeHelper = RechargeHelper(this)

        // The target user is required; an intent that lacks it throws here, and launch always
        // supplies it.
        val targetUser = intent.getParcelableExtra<IMUser>(EXTRA_TARGET_USER)!!
        targetUserId = targetUser.imUserId
        val conversationType =
            intent.getIntExtra(EXTRA_CONVERSATION_TYPE, Conversation.ConversationType.PRIVATE.value)

        val fromNearby = intent.getBooleanExtra(EXTRA_FROM_NEARBY, false)
        val greeting = intent.getBooleanExtra(EXTRA_GREETING, false)
        val fromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)

        Logger.info("connect success: ${AudioRingState.imConnectSuccess}")
        // When the IM connection has not succeeded, the fragment is shown only through the
        // callback passed to registerRongIm. When that callback runs is decided by the view model.
        if (!AudioRingState.imConnectSuccess) {
            viewModel.registerRongIm {
                showConversationFragment(
                    targetUser,
                    conversationType,
                    fromNearby,
                    greeting,
                    fromNotification
                )
            }
        } else {
            showConversationFragment(
                targetUser,
                conversationType,
                fromNearby,
                greeting,
                fromNotification
            )
        }
    }

    /**
     * Inflates through the generated binding and uses its root as the content view.
     */
    override fun setContentViewByDataBinding() {
        binding = ActivityConversationBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
