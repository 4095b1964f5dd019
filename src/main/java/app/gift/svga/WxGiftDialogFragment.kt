/*
 * Shows a dialog telling the user they have received another user's WeChat ID, and lets them copy
 * it. newInstance stores the nickname and ID in the arguments bundle, onAttach reads them into
 * fields, and onViewCreated blocks cancelling and fills the views. The view binding exists only
 * between onCreateView and onDestroyView, and copying shows a toast and then dismisses.
 */
package app.gift.svga

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.ToastUtils
import app.common.copyToClipboard
import app.databinding.DialogWxGiftBinding
import balance.BaseDialogFragment

/**
 * 微信号弹框
 */
class WxGiftDialogFragment : BaseDialogFragment() {

    private lateinit var targetWx: String
    private lateinit var targetNick: String

    private var binding: DialogWxGiftBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView, so use it
     * only while the view exists.
     */
    private val _binding get() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws IllegalArgumentException when the fragment was built without arguments, so create
        // it through newInstance; a missing key still falls back to an empty string.
        requireNotNull(arguments)
        targetNick = arguments?.getString(NICK_ARG) ?: ""
        targetWx = arguments?.getString(WX_ARG) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWxGiftBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置不可关闭
        dialog?.run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        bindContent()
    }

    @SuppressLint("SetTextI18n")
    private fun bindContent() {
        _binding.apply {
            tipText.text = "你已获得" + targetNick + "的微信号，可在你与她的消息里查看"
            wxText.text = targetWx
            copyButton.setOnClickListener {
                activity?.let {
                    // In the callback, dismissAllowingStateLoss lets the dialog close even after
                    // the activity state was saved.
                    it.copyToClipboard(targetWx) {
                        ToastUtils.showToast("复制成功")
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    companion object {
        const val NICK_ARG = "nick"
        const val WX_ARG = "wx"

        /**
         * @param nickname 对方昵称
         * @param weixin   对方微信号
         */
        fun newInstance(nickname: String, weixin: String) = WxGiftDialogFragment().apply {
            arguments = Bundle().apply {
                putString(NICK_ARG, nickname)
                putString(WX_ARG, weixin)
            }
        }
    }
}
