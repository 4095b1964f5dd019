/*
 * Shows the message, audio and video prices that the view model loads and lets the user change
 * each one from a wheel picker. In onCreate the observers and the static views are set up before
 * the load is requested. Each price emission updates its row and binds a click that asks the view
 * model for picker data. That data comes back through showPickerViewEvent. showPriceDialog turns
 * it into a picker whose selection is sent back with updatePrice. The loading state toggles the
 * base class's loading indicator.
 */
package com.welvidor.natives.ivp.mainpage.charge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import app.pay.BaseRechargeActivity
import app.charm.ChatType
import app.charm.ShowPickerViewModel
import com.blankj.utilcode.util.SpanUtils
import app.common.Logger
import app.common.ToastUtils
import app.common.noFastClick
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityChargeSettingBinding
import app.ralsania.LoadState as LoadingState
import com.bigkoo.pickerview.builder.OptionsPickerBuilder

@AndroidEntryPoint
class ChargeSettingActivity : BaseRechargeActivity() {

    private val chargeViewModel: ChargeViewModel by viewModels()

    private lateinit var binding: ActivityChargeSettingBinding

    /**
     * binding is lateinit and is assigned only here, so the base class must call this during
     * super.onCreate, before observers or initView touch it.
     */
    override fun setContentViewByDataBinding() {
        binding = ActivityChargeSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        initView()
        chargeViewModel.loadChargeSettings()
    }

    private fun observeViewModel() {
        chargeViewModel.messagePriceLiveData.observe(this) { price ->
            binding.messageItem.setPrice("${price}金豆/条")
            // Each emission sets a fresh listener, which replaces the previous one instead of
            // stacking, so repeated price updates never open several pickers.
            binding.messageItem.setOnClickListener {
                noFastClick(it) {
                    chargeViewModel.showPicker(ChatType.MESSAGE)
                }
            }
        }
        chargeViewModel.audioPriceLiveData.observe(this) { price ->
            binding.audioItem.setPrice("${price}金豆/分钟")
            binding.audioItem.setOnClickListener {
                noFastClick(it) {
                    chargeViewModel.showPicker(ChatType.AUDIO)
                }
            }
        }
        chargeViewModel.videoPriceLiveData.observe(this) { price ->
            binding.videoItem.setPrice("${price}金豆/分钟")
            binding.videoItem.setOnClickListener {
                noFastClick(it) {
                    chargeViewModel.showPicker(ChatType.VIDEO)
                }
            }
        }

        // Any state other than LOADING, including success and error, hides the indicator.
        chargeViewModel.stateLiveData.observe(this) { loadingState ->
            if (loadingState == LoadingState.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        chargeViewModel.showPickerViewEvent.observe(this) { resource ->
            resource.data?.let {
                showPriceDialog(it)
            }
        }
    }

    private fun showPriceDialog(model: ShowPickerViewModel) {
        Logger.i(model.toString())
        val displayPriceList = model.displayPriceList
        val options1 = displayPriceList.map { it.price }
        // Finds the current price among the options to preselect it. For example, prices 10, 20,
        // 30 with current 20 give index 1. If the current price is missing, the result is -1, and
        // the dialog is not shown.
        val index = options1.indexOf(model.currentPrice)
        if (index == -1) {
            ToastUtils.d("网络数据出错，请稍候再试")
            return
        }
        // The first argument is the chosen row index into displayPriceList. The update is sent
        // only if that option is available and differs from the current price; picking the current
        // price again does nothing.
        val pickerView = OptionsPickerBuilder(context) { options1, _, _, _ ->
            displayPriceList[options1].let {
                if (it.available) {
                    if (model.currentPrice != it.price) {
                        chargeViewModel.updatePrice(it.type, it.id, it.price)
                    }
                }
            }
        }
            .setTitleText("价格设置")
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.parseColor("#F83B8C"))
            .setCancelColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setDividerColor(0)
            .setCyclic(false, false, false)
            .setSelectOptions(index)
            .build<Any>()

        // The labels keep the order of displayPriceList, so the index returned on selection maps
        // straight back to the same entry.
        pickerView.setPicker(displayPriceList.map { it.priceText() })
        pickerView.show()
    }

    private fun initView() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.description.apply {
            // Without LinkMovementMethod, the ClickableSpan below would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = SpanUtils()
                .append("收费设置说明\n")
                .setBold()
                .append("对方主动给你发消息，扣费依据本页设定；\n互相关注发消息免费\n魅力等级越高，可设置价格越高。查看")
                .append("如何提高魅力等级")
                .setClickSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // The link is drawn in its own colour with no underline, overriding the
                        // default link style.
                        ds.color = Color.parseColor("#6236FF")
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        CharmActivity.start(context)
                    }
                })
                .create()
        }
    }

    companion object ChargeSettingLauncher {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, ChargeSettingActivity::class.java),
            )
        }
    }
}
