/*
 * Warns about the fee before a video or audio call and offers a hide-fee checkbox. onAttach reads
 * the call type and price from the arguments, and onViewCreated builds the title and the HTML fee
 * text. The checkbox only updates a field. Both cancel and confirm write that field to AppConfig
 * under "hide_fee" and then dismiss, and only confirm notifies the Listener.
 */
package app.chat.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import app.common.AppConfig
import com.welvidor.rongim.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.DialogCallFeeHintBinding
import androidx.core.text.HtmlCompat

/**
 * 通话费用提示
 */
@AndroidEntryPoint
class FeeHintDialog : Hilt_FeeHintDialog() {

    interface Listener {

        fun onConfirm()
    }

    private lateinit var binding: DialogCallFeeHintBinding

    /**
     * Not kept in the arguments, so a recreated fragment has no listener, and confirm then only
     * saves and dismisses.
     */
    private var listener: Listener? = null
    private var video = true
    private var price = 0

    private var hideFee = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments these fall back to a video call at price 0, not the 5000 default used
        // by newInstance.
        video = arguments?.getBoolean(VIDEO_ARG_KEY) ?: true
        price = arguments?.getInt(PRICE_ARG_KEY) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_call_fee_hint,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleText.text = if (video) {
            "即将开始视频呼叫"
        } else {
            "即将开始语音呼叫"
        }

        val feeDesc = if (video) {
            // Only the video text gets the price; the audio text gets just the currency label.
            getString(R.string.video_fee, price, "金豆")
        } else {
            getString(R.string.audio_fee, "金豆")
        }
        binding.feeText.text = HtmlCompat.fromHtml(feeDesc, 63)

        // Loaded here so that a cancel or confirm made without touching the checkbox writes back
        // the stored value.
        hideFee = AppConfig.getInstance().getBoolean("hide_fee")

        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.hideFeeCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onHideFeeChanged(buttonView, isChecked)
        }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(view: View) {
        AppConfig.getInstance().putBoolean("hide_fee", hideFee)
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        AppConfig.getInstance().putBoolean("hide_fee", hideFee)
        listener?.onConfirm()
        dismissAllowingStateLoss()
    }

    private fun onHideFeeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        hideFee = isChecked
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    companion object {

        private const val VIDEO_ARG_KEY = "video"
        private const val PRICE_ARG_KEY = "price"

        /**
         * The price is stored for either call type, but it is shown only for video.
         */
        fun newInstance(video: Boolean = true, videoPrice: Int = 5000): FeeHintDialog {
            return FeeHintDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(VIDEO_ARG_KEY, video)
                    putInt(PRICE_ARG_KEY, videoPrice)
                }
            }
        }
    }
}
