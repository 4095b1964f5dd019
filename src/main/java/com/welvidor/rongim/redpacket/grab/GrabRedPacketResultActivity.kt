/*
 * Shows the result of a red packet for the current user. The sender header comes from the
 * RedPacketInfo in the launching Intent. The packet's claim results are then fetched by its
 * packetId and shown as a headline, a summary line and a per-user list. Callers launch it through
 * start, which puts the packet and a hasGrabbed flag into extras that onCreate must read before it
 * loads anything. When the screen is destroyed and hasGrabbed was false, it posts a
 * GrabSuccessEvent with the same packet on the default EventBus.
 */
package com.welvidor.rongim.redpacket.grab

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.ivp.core.api.model.GrabRedPacketResultResponse
import com.blankj.utilcode.util.SpanUtils
import com.welvidor.rongim.R
import com.welvidor.rongim.redpacket.RedPacketInfo
import image.ImageLoader
import redpacket.GrabSuccessEvent
import app.grab.GrabRedPacketResultAdapter
import app.network.ApiObserver
import app.network.ServiceProvider
import app.pay.BaseRechargeActivity
import app.retry.EmptyResponseMapper
import app.social.UserIdentityHelper
import databinding.ActivityGrabRedPacketResultBinding
import org.greenrobot.eventbus.EventBus

/**
 * 抢到的红包详情
 */
class GrabRedPacketResultActivity : BaseRechargeActivity() {

    private lateinit var binding: ActivityGrabRedPacketResultBinding
    private lateinit var adapter: GrabRedPacketResultAdapter

    private var redPacketInfo: RedPacketInfo? = null
    private var hasGrabbed = false

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_grab_red_packet_result)
    }

    @SuppressLint("SetTextI18n")
    private fun initIntent() {
        redPacketInfo = intent.getParcelableExtra(KEY_RED_PACKET)
        hasGrabbed = intent.getBooleanExtra(KEY_HAS_GRABBED, false)
        // A missing packet extra fails at once with IllegalArgumentException, because onCreate and
        // onDestroy both dereference redPacketInfo with !!.
        if (redPacketInfo == null) {
            throw IllegalArgumentException("should pass red packet info")
        }
        // binding is read here, so setContentViewByDataBinding must have assigned it before
        // initIntent runs.
        ImageLoader.loadAvatar(context, binding.senderAvatar, redPacketInfo!!.senderAvatar)
        binding.senderNameText.text = "${redPacketInfo!!.senderNickname}的红包"
        binding.blessingText.text = redPacketInfo!!.wishes
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(false).titleBar(binding.toolbar).init()
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
    }

    private fun initAdapter() {
        adapter = GrabRedPacketResultAdapter()

        binding.recyclerView.adapter = adapter
    }

    /**
     * unisn is the only request field. A successful response goes to showResult, and because
     * onError is not overridden, failures get ApiObserver's default handling.
     */
    private fun loadResult(unisn: String) {
        ServiceProvider.getAudioService()
            .getGrabRedPacketResult(ServiceProvider.createRequestBody(hashMapOf<String, Any>("unisn" to unisn)))
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<GrabRedPacketResultResponse>() {
                override fun onNext(response: GrabRedPacketResultResponse) {
                    showResult(response)
                }
            })
    }

    // Large coin amount followed by a smaller hint line
    private fun createAmountSpan(amount: Int): SpanUtils {
        // Each setFontSize styles the segment appended just before it, so the number is 36sp and
        // the unit and hint are 12sp, with the newline putting the hint on its own line.
        return SpanUtils().append(amount.toString()).setFontSize(36, true)
            .append("金豆\n已存入钱包，可直接消费").setFontSize(12, true)
    }

    @SuppressLint("SetTextI18n")
    private fun showResult(result: GrabRedPacketResultResponse) {
        val list = result.list
        // The too-late message is the default. It is replaced only when a row for the current user
        // has coin above zero. If several rows match, the last positive one wins.
        binding.tipText.text = "来晚了，红包已被抢空"
        list.forEach {
            if (it.userId == UserIdentityHelper.getCurrentUserId()) {
                val luckCoin = it.coin
                if (luckCoin > 0) {
                    val span = createAmountSpan(luckCoin)
                    binding.tipText.text = span.create()
                }
            }
        }
        // Example: num 3, totalNum 5, coinNum 120 and totalCoin 200 render as 3/5 claimed and
        // 120/200 coins.
        binding.summaryText.text =
            "已领取${result.num}/${result.totalNum}, 共${result.coinNum}/${result.totalCoin}金豆"

        adapter.setList(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: initIntent sets the redPacketInfo whose packetId loadResult sends, and
        // initAdapter must run before any response reaches showResult.
        initIntent()
        initView()
        initAdapter()
        loadResult(redPacketInfo!!.packetId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event is posted only when the caller passed hasGrabbed as false, and it is posted
        // each time this instance is destroyed.
        if (!hasGrabbed) {
            EventBus.getDefault().post(GrabSuccessEvent(redPacketInfo!!))
        }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    companion object {

        private const val KEY_RED_PACKET = "red_packet"
        private const val KEY_HAS_GRABBED = "has_grabbed"

        fun start(context: Context, redPacketInfo: RedPacketInfo, hasGrabbed: Boolean) {
            val intent = Intent(context, GrabRedPacketResultActivity::class.java)
            intent.putExtra(KEY_RED_PACKET, redPacketInfo)
            intent.putExtra(KEY_HAS_GRABBED, hasGrabbed)
            context.startActivity(intent)
        }
    }
}
