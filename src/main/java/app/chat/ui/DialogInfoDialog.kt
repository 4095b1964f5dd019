/*
 * Displays a DialogEvent that arrives through fragment arguments, showing its title, its message
 * and a confirm button that dismisses. onAttach reads the event and onViewCreated binds it. When
 * the event's countdown is positive, a CountDownTimer keeps the button disabled and grey, and
 * touches outside the dialog do not cancel it, until the timer finishes. onDestroyView clears the
 * binding and cancels the timer, so bindingInner is valid only between onCreateView and
 * onDestroyView.
 */
package app.chat.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import balance.BaseDialogFragment
import com.welvidor.rongim.message.event.DialogEvent
import databinding.DialogInfoBinding

/**
 * 展示 DialogEvent 对应的对话弹窗
 */
class DialogInfoDialog : BaseDialogFragment() {

    private var binding: DialogInfoBinding? = null

    private lateinit var dialogInfo: DialogEvent
    private var countdownTimer: CountDownTimer? = null

    /**
     * Throws a NullPointerException when used outside the view's lifetime, because binding is null
     * then.
     */
    private val bindingInner get() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val info = requireArguments().getParcelable<DialogEvent>(DIALOG_INFO_KEY)
        // Throws IllegalArgumentException if the fragment was not built with an event under
        // DIALOG_INFO_KEY.
        require(info != null)
        dialogInfo = info
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogInfoBinding.inflate(inflater, container, false)
        return bindingInner.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Cancelling stops later ticks, which would otherwise read the binding that was just set
        // to null.
        countdownTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        setupWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDialogInfo()
    }

    private fun enableConfirmButton() {
        bindingInner.confirmButton.apply {
            isEnabled = true
            backgroundTintList = ColorStateList.valueOf(Color.parseColor(("#FC5471")))
        }
    }

    private fun disableConfirmButton() {
        bindingInner.confirmButton.apply {
            isEnabled = false
            backgroundTintList = ColorStateList.valueOf(Color.parseColor(("#D8D8D8")))
        }
    }

    private fun bindDialogInfo() {
        bindingInner.titleText.apply {
            // An empty title hides the view entirely, so no blank line is left.
            isVisible = dialogInfo.title.isNotEmpty()
            text = dialogInfo.title
        }
        bindingInner.messageText.text = dialogInfo.msg
        bindingInner.confirmButton.setOnClickListener { onCloseClick(it) }

        if (dialogInfo.countdown > 0) {
            dialog?.setCanceledOnTouchOutside(false)
            disableConfirmButton()
            startCountdown(dialogInfo.countdown)
        }
    }

    private fun startCountdown(seconds: Int) {
        // Fires a tick every 1000 ms over seconds * 1000 ms; the 1000L literal makes the product a
        // Long.
        countdownTimer = object : CountDownTimer(seconds * 1000L, 1000) {
            /**
             * 定时回调函数
             */
            override fun onTick(millisUntilFinished: Long) {
                // Adding 1 shows the whole seconds still running: with a countdown of 3, a tick at
                // about 2998 ms gives 2 + 1 = 3s.
                bindingInner.confirmButton.text = "我知道了${millisUntilFinished / 1000 + 1}s"
            }

            /**
             * 结束回调函数
             */
            override fun onFinish() {
                bindingInner.confirmButton.text = "我知道了"
                // Restores the enabled state and the pink tint once the countdown ends.
                enableConfirmButton()
            }
        }.start()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    companion object {

        private const val DIALOG_INFO_KEY = "dialog_info"

        /**
         * onAttach requires this Parcelable, so the dialog must be created through this factory.
         */
        fun newInstance(dialogInfo: DialogEvent): DialogInfoDialog {
            return DialogInfoDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(DIALOG_INFO_KEY, dialogInfo)
                }
            }
        }
    }
}
