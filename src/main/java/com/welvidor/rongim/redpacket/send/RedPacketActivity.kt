/*
 * Runs a screen for sending a red packet, where the user picks a coin amount and a packet count
 * and can add a message before sending. Two radio groups drive the state: the count listener
 * enables or disables amount buttons through isActivated and can move the checked amount, and the
 * amount listener accepts or reverts that choice and refreshes the tip. The send button posts the
 * chosen amount, count and message, then closes the screen on success. The balance is loaded in
 * onCreate and again whenever a RechargeEvent arrives on the EventBus registration that onDestroy
 * removes.
 */
package com.welvidor.rongim.redpacket.send

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.text.HtmlCompat
import com.welvidor.ivp.core.api.model.SendRedPacketResponse
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.welvidor.natives.ivp.common.bean.response.QueryCurrencyResponse
import com.welvidor.natives.ivp.common.http.ApiException
import com.welvidor.rongim.R
import api.AccountApi
import app.base.BaseActivity
import app.chatroom.hilt.showMembershipDialog
import app.chatroom.hilt.showProfileLimitedDialog
import app.chatroom.hilt.UpdateAvailableMessageCountEvent
import app.common.FastClickGuard
import app.common.Logger
import app.common.ToastUtils
import app.im.util.RechargeNavigator
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import app.network.NetworkClient
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.retry.EmptyResponseMapper
import app.social.UserStore
import app.util.ApiParams
import databinding.ActivityRedPacketBinding
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class RedPacketActivity : BaseActivity() {
    private lateinit var binding: ActivityRedPacketBinding
    /**
     * Starts at 10000 with a count of 8, matching the buttons that initEvent activates at start.
     */
    private var coinAmount = AMOUNT_10000
    private var packetCount = COUNT_8
    /**
     * Holds the last amount button the amount listener accepted, so a blocked choice can be
     * checked back to it.
     */
    private var checkedGoldId = R.id.gold_10000

    override fun setContentViewByBinding() {
        binding = ActivityRedPacketBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }

    @SuppressLint("SetTextI18n")
    override fun initEvent() {
        addKeyboardListener()
        binding.hideKeyboardArea.setOnClickListener { hideKeyboard() }
        binding.rechargeButton.setOnClickListener {
            // The guard is keyed by this view's id, so rapid taps on this button open the recharge
            // page only once.
            if (!FastClickGuard.isFastDoubleClick(it.id)) {
                RechargeNavigator.openRecharge()
            }
        }
        binding.messageInput.setOnClickListener {
            // onKeyboardShowing hides the cursor when the keyboard closes, and this click shows it
            // again.
            binding.messageInput.isCursorVisible = true
        }

        // All three amounts start enabled because the default count is 8, which allows every
        // amount.
        binding.gold10000.isActivated = true
        binding.gold50000.isActivated = true
        binding.gold100000.isActivated = true

        // A deactivated amount is not allowed for the chosen packet count; revert to the last valid one.
        binding.goldGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.gold_10000) {
                // The group also fires for a button that is losing its check, so that case returns
                // early and leaves the amount and tip unchanged.
                if (binding.gold10000.isChecked) {
                    Logger.i("${binding.gold10000.isActivated}")
                    if (binding.gold10000.isActivated) {
                        coinAmount = AMOUNT_10000
                        checkedGoldId = checkedId
                    } else {
                        // Checking the saved id fires this listener again for the old button,
                        // which is still activated and so is accepted normally.
                        binding.goldGroup.check(checkedGoldId)
                        ToastUtils.show("你所选择红包个数较多，无法选择当前金额")
                    }
                } else {
                    return@setOnCheckedChangeListener
                }
            } else if (checkedId == R.id.gold_50000) {
                if (binding.gold50000.isChecked) {
                    Logger.i("${binding.gold50000.isActivated}")
                    if (binding.gold50000.isActivated) {
                        coinAmount = AMOUNT_50000
                        checkedGoldId = checkedId
                    } else {
                        binding.goldGroup.check(checkedGoldId)
                        ToastUtils.show("你所选择红包个数较多，无法选择当前金额")
                    }
                } else {
                    return@setOnCheckedChangeListener
                }
            } else if (checkedId == R.id.gold_100000) {
                // No count ever deactivates this button, so it is accepted without a check.
                coinAmount = AMOUNT_100000
                checkedGoldId = checkedId
            }
            // Integer division gives the message count, for example 50000 / 2000 = 25 and 10000 /
            // 2000 = 5.
            binding.tipText.text = "送出可获得${coinAmount / COINS_PER_MESSAGE}条发言"
        }

        // Each count disables the amounts below its minimum: 12 needs at least 50000 and 20 needs
        // 100000. If the current amount is too low, checking the minimum button runs the amount
        // listener, which updates coinAmount, checkedGoldId and the tip.
        binding.packetCountGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.packet_amount_8) {
                binding.gold10000.isActivated = true
                binding.gold50000.isActivated = true
                binding.gold100000.isActivated = true
                packetCount = COUNT_8
            } else if (checkedId == R.id.packet_amount_12) {
                packetCount = COUNT_12
                binding.gold10000.isActivated = false
                binding.gold50000.isActivated = true
                binding.gold100000.isActivated = true
                // Example: with 10000 chosen, picking 12 checks the 50000 button, and the amount
                // listener then sets coinAmount to 50000.
                if (coinAmount < AMOUNT_50000) {
                    binding.goldGroup.check(R.id.gold_50000)
                }
            } else if (checkedId == R.id.packet_amount_20) {
                packetCount = COUNT_20
                binding.gold10000.isActivated = false
                binding.gold50000.isActivated = false
                binding.gold100000.isActivated = true
                if (coinAmount < AMOUNT_100000) {
                    binding.goldGroup.check(R.id.gold_100000)
                }
            }
        }

        binding.sendButton.setOnClickListener {
            if (!FastClickGuard.isFastDoubleClick()) {
                sendPacket()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onRechargeSuccess reload the balance, and onDestroy undoes it.
        EventBus.getDefault().register(this)
        binding.toolbar.setNavigationOnClickListener { finish() }
        loadBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Renders the returned amount into an HTML-formatted string resource, and runs again after
     * each recharge so the shown balance stays current.
     */
    private fun loadBalance() {
        val paramsMap = ApiParams.userParams(UserStore.getUid())
        NetworkClient.getInstance().call(AccountApi.queryCurrency(paramsMap, 2377))
            .subscribe(object : ApiObserver<QueryCurrencyResponse>() {
                override fun onNext(data: QueryCurrencyResponse) {
                    binding.balanceText.text = HtmlCompat.fromHtml(
                        getString(R.string.red_packet_balance, data.amount),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }
            })
    }

    private fun sendPacket() {
        // A message that is empty after trimming falls back to the input's hint text, so the
        // message sent is never empty.
        var message = binding.messageInput.text.toString().trim()
        if (message.isEmpty()) {
            message = binding.messageInput.hint.toString()
        }
        ServiceProvider.getAudioService().sendRedPacket(
            ServiceProvider.createRequestBody(
                hashMapOf<String, Any>(
                    "coin" to coinAmount,
                    "num" to packetCount,
                    "msg" to message
                )
            )
        ).compose(EmptyResponseMapper()).subscribe(object : ApiObserver<SendRedPacketResponse>() {
            override fun onNext(data: SendRedPacketResponse) {
                // Passes the returned chatNum to listeners before this screen closes.
                EventBus.getDefault().post(UpdateAvailableMessageCountEvent(data.chatNum))
                finish()
            }

            override fun onResultError(exception: ApiException?) {
                when (exception?.code) {
                    // This code opens the membership dialog and finishes the screen when the
                    // dialog's callback runs.
                    100804 -> {
                        val message = getString(
                            R.string.chat_room_member_limited_message,
                            "发红包"
                        )
                        showMembershipDialog(this@RedPacketActivity, supportFragmentManager, message) {
                            finish()
                        }
                    }
                    // This code opens the profile-limited dialog, which also finishes the screen
                    // from its callback.
                    100805 -> {
                        showProfileLimitedDialog(this@RedPacketActivity) {
                            finish()
                        }
                    }
                    else -> super.onResultError(exception)
                }
            }
        })
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.messageInput)
    }

    /**
     * Only hiding is handled, so the cursor stays hidden until the input is tapped again.
     */
    override fun onKeyboardShowing(isShowing: Boolean) {
        if (!isShowing) {
            binding.messageInput.isCursorVisible = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(event: RechargeEvent?) {
        loadBalance()
    }

    companion object {
        const val AMOUNT_10000 = 10000
        const val AMOUNT_50000 = 50000
        const val AMOUNT_100000 = 100000
        const val COUNT_8 = 8
        const val COUNT_12 = 12
        const val COUNT_20 = 20
        /**
         * Every 2000 coins sent gives one message in the tip shown by the amount listener.
         */
        const val COINS_PER_MESSAGE = 2000

        fun start(context: Context) {
            context.startActivity(Intent(context, RedPacketActivity::class.java))
        }
    }
}
