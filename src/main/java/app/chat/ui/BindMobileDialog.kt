/*
 * Shows a two-button dialog: close only dismisses it, while bind first requests the
 * "/app/activity/bind_mobile" route through ARouter and then dismisses. The binding is inflated in
 * onCreateView, and the click listeners are attached to it in onViewCreated.
 */
package app.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import balance.BaseDialogFragment
import com.welvidor.rongim.R
import databinding.DialogImBindMobileBinding
import com.alibaba.android.arouter.launcher.ARouter

class BindMobileDialog : BaseDialogFragment() {

    /**
     * Assigned only in onCreateView, so reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: DialogImBindMobileBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_im_bind_mobile, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.bindButton.setOnClickListener { onBindClick(it) }
    }

    private fun onCloseClick(view: View) {
        // Unlike dismiss, dismissAllowingStateLoss does not throw when the host's state has
        // already been saved.
        dismissAllowingStateLoss()
    }

    private fun onBindClick(view: View) {
        // Every tap requests the route and then dismisses the dialog, in that order.
        ARouter.getInstance().build("/app/activity/bind_mobile").navigation()
        dismissAllowingStateLoss()
    }

    companion object {

        fun newInstance(): BindMobileDialog {
            return BindMobileDialog()
        }
    }
}
