/*
 * Bottom-anchored dialog that lets the user pick a payment channel for the enclosing conversation
 * screen. Once the view exists, it observes two LiveData flags from its view model, and each flag
 * shows or hides one option. It then asks the view model to load the charge types. Tapping an
 * option hands the chosen PayChannel to the parent ConversationFragment, if that is the parent,
 * and closes the dialog.
 */
package app.conversation

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.common.ScreenUtils
import app.hilt.pay.PayChannel
import com.welvidor.natives.ivp.common.pay.PayWayViewModel
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.DialogPayWayBinding

@AndroidEntryPoint
class PayWayDialog : ManagedComponentFragment() {

    private lateinit var binding: DialogPayWayBinding
    /**
     * Created on first access, which happens in onViewCreated, and scoped to this fragment so it
     * survives configuration changes.
     */
    private val viewModel: PayWayViewModel by lazy {
        ViewModelProvider(this)[PayWayViewModel::class.java]
    }

    /**
     * If the parent is not a ConversationFragment, the tap only closes the dialog.
     */
    private fun onWxClick(v: View) {
        (parentFragment as? ConversationFragment)?.payWithType(PayChannel.WX)
        dismissAllowingStateLoss()
    }

    private fun onZfbClick(v: View) {
        (parentFragment as? ConversationFragment)?.payWithType(PayChannel.ZFB)
        dismissAllowingStateLoss()
    }

    private fun updateWxVisibility(show: Boolean) {
        binding.rechargeWx.isVisible = show
    }

    private fun updateZfbVisibility(show: Boolean) {
        binding.rechargeZfb.isVisible = show
    }

    /**
     * Uses viewLifecycleOwner, so call this only after onCreateView; the observers are removed
     * when the view is destroyed.
     */
    fun observeViewModel() {
        viewModel.wxLive.observe(viewLifecycleOwner) {
            updateWxVisibility(it)
        }
        viewModel.zfbLive.observe(viewLifecycleOwner) {
            updateZfbVisibility(it)
        }
    }

    private fun initEvent() {
        binding.rechargeWx.setOnClickListener {
            onWxClick(it)
        }
        binding.rechargeZfb.setOnClickListener {
            onZfbClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NoBackgroundDimDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPayWayBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Each time the dialog starts, its window is made transparent, set to full screen width
        // and pinned to the bottom.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
            window.attributes.let { params ->
                params.width = ScreenUtils.getScreenWidth(window.context)
                params.gravity = Gravity.BOTTOM
            }
            window.setWindowAnimations(R.style.imi_MobUserDialog_anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        initEvent()
        // Loaded after the observers are attached, so the resulting flags update the visibility of
        // the options.
        viewModel.loadChargeTypes()
    }

    companion object {
        fun create(): PayWayDialog {
            return PayWayDialog()
        }
    }
}
