/*
 * Shows a full-screen, bottom-anchored dialog where the user types a custom recharge amount. The
 * pay way and dark-theme flag go into arguments in newInstance and are read back in onAttach.
 * onCreateView styles the input but keeps it hidden. Each onResume sizes the window, wires Enter
 * to confirmAmount and posts a delayed task that reveals the input together with the keyboard. An
 * amount of 10 or more dismisses the dialog and goes to the listener, while every dismissal hides
 * the keyboard and reports it hidden.
 */
package com.welvidor.natives.ivp.common.pay

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.common.AppContext
import app.common.Logger
import app.common.ScreenUtils
import app.common.ToastUtils
import app.databinding.RechargeInputBinding
import app.hilt.pay.PayChannel
import app.im.util.KeyboardHeightWatcher
import balance.BaseDialogFragment
import com.welvidor.natives.ivp.sdk.R
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import widget.applyCircleShape

class CustomRechargeDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView, so hideKeyboard and the key handling assume the view has been
     * created.
     */
    private lateinit var binding: RechargeInputBinding

    private var payWay: Int = PayChannel.WX.code

    private var darkTheme = false

    /**
     * Set only through the setter, never from arguments; while it is null every callback is
     * skipped.
     */
    private var listener: OnCustomRechargeListener? = null

    /**
     * Kept so hideKeyboard can remove a show that is still pending.
     */
    private var showKeyboardRunnable: Runnable? = null

    interface OnCustomRechargeListener {
        fun onAmountConfirmed(amount: Int)
        fun onKeyboardToggled(show: Boolean)
        fun onCancel()
    }

    fun setOnCustomRechargeListener(onCustomRechargeListener: OnCustomRechargeListener) {
        listener = onCustomRechargeListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no arguments this falls back to WX, but if the key alone is missing getInt returns
        // 0.
        payWay = arguments?.getInt(PAY_WAY_KEY) ?: PayChannel.WX.code
        darkTheme = arguments?.getBoolean(DARK_THEME_KEY, false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RechargeInputBinding.inflate(inflater, container, false)
        // A tap on the area outside the input behaves as a cancel.
        binding.touchView.setOnClickListener {
            onCancelClick(it)
        }
        if (darkTheme) {
            // The dark theme swaps the panel, edit box and text colours; the light look comes from
            // the layout itself.
            binding.rechargeInputBg.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.live_gray))
            binding.inputAmount.setTextColor(Color.WHITE)
            binding.editBg.setBackgroundColor(Color.parseColor("#2e2e43"))
            binding.rechargeEdit.setTextColor(Color.WHITE)
        }
        applyCircleShape(binding.editBg)
        if (AppContext.isConchHintEnabled()) {
            binding.rechargeEdit.hint = "1元等于1000金豆"
        }

        KeyboardHeightWatcher(requireActivity()).observeKeyboard()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stays hidden until showKeyboardAndFocus, so the panel and keyboard appear together.
        binding.root.visibility = View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        Logger.i("onDismiss")
        // Runs before super so the keyboard and the pending show are cleared while the view still
        // exists.
        hideKeyboard()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        Logger.i("onResume()")
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        scheduleShowKeyboard()
        // Set again on each resume; returning false for other keys leaves them, such as back, to
        // the dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            onDialogKey(dialog, keyCode, event)
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params.width = ScreenUtils.getScreenWidth(window.context)
            params.height = ScreenUtils.getScreenHeight(window.context)
            params.gravity = Gravity.BOTTOM

            window.setWindowAnimations(R.style.imi_MobUserDialog_anim)
        }
    }

    private fun onCancelClick(view: View) {
        // Dismisses first, then reports the cancel.
        dismiss()
        listener?.onCancel()
    }

    private fun onDialogKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        Logger.i("keyCode: $keyCode")
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            confirmAmount()
            return true
        }
        return false
    }

    private fun hideKeyboard() {
        binding.root.visibility = View.GONE
        binding.rechargeEdit.clearFocus()
        // Without this, a show posted less than 250 ms earlier could run after the dismissal.
        showKeyboardRunnable?.let { binding.rechargeEdit.removeCallbacks(it) }
        val inputMethodManager = binding.rechargeEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive) {
            // Asked only when the input method manager is active.
            inputMethodManager.hideSoftInputFromWindow(binding.rechargeEdit.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        listener?.onKeyboardToggled(false)
    }

    private fun confirmAmount() {
        val amount = binding.rechargeEdit.text.toString().trim()
        // Blank or zero gives the "nomoney" toast. For example "5" gives the "not enough" toast,
        // while "10" dismisses and reports 10.
        if (amount.isNotEmpty() && amount.toInt() != 0) {
            if (amount.toInt() < 10) {
                ToastUtils.show(R.string.imi_toast_charge_chooseamount_nomoney_not_enough)
            } else {
                dismiss()
                listener?.onAmountConfirmed(amount.toInt())
            }
        } else {
            ToastUtils.show(R.string.imi_toast_charge_chooseamount_nomoney)
        }
    }

    private fun scheduleShowKeyboard() {
        val editText = binding.rechargeEdit
        // The 250 ms delay asks for the keyboard after resume has set the window's full-screen
        // layout.
        // A view detached by the dismissal no longer reaches the posted tick, so the tick itself
        // checks that the dialog is still shown.
        val runnable = Runnable { if (dialog?.isShowing == true) showKeyboardAndFocus(editText) }
        showKeyboardRunnable = runnable
        editText.postDelayed(runnable, 250)
    }

    private fun showKeyboardAndFocus(editText: EditText) {
        // Reveals the root that onViewCreated and hideKeyboard set to GONE.
        binding.root.visibility = View.VISIBLE
        KeyboardUtil.showKeyboard(editText)
        listener?.onKeyboardToggled(true)
    }

    companion object {
        const val PAY_WAY_KEY = "pay_way"
        const val DARK_THEME_KEY = "dark_theme"

        /**
         * darkTheme defaults to false, so callers may pass only the pay way.
         */
        fun newInstance(payWay: Int, darkTheme: Boolean = false): CustomRechargeDialogFragment {
            val customRechargeFragment = CustomRechargeDialogFragment()
            val arguments = Bundle()
            arguments.putInt(PAY_WAY_KEY, payWay)
            arguments.putBoolean(DARK_THEME_KEY, darkTheme)
            customRechargeFragment.arguments = arguments
            return customRechargeFragment
        }
    }
}
