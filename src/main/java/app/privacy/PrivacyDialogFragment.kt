/*
 * Shows the same two-link privacy prompt as a dialog fragment built with view binding. Either
 * button dismisses it, and agree first invokes the optional onAgree callback. onAgree is a plain
 * property, not an argument, so it must be set on the instance after newInstance. If the system
 * recreates the fragment, it is null again.
 */
package app.privacy

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.login.flow.ProtocolLinkSpans
import balance.BaseDialogFragment
import com.blankj.utilcode.util.SpanUtils
import databinding.PrivacyDialogBinding

class PrivacyDialogFragment : BaseDialogFragment() {
    /**
     * Set only between onCreateView and onDestroyView; binding throws a NullPointerException if
     * read outside that window.
     */
    private var _binding: PrivacyDialogBinding? = null
    private val binding get() = _binding!!

    var onAgree: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = PrivacyDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentTv = binding.content
        contentTv.text =
            SpanUtils()
                .append("《用户注册协议》")
                .setClickSpan(ProtocolLinkSpans.createClickableSpan(contentTv.context, 1, Color.BLACK))
                .append("和")
                .append("《用户隐私协议》")
                .setClickSpan(ProtocolLinkSpans.createClickableSpan(contentTv.context, 2, Color.BLACK))
                .create()
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        binding.agree.setOnClickListener {
            onAgree?.invoke()
            // dismissAllowingStateLoss lets the dismissal go through even after state was saved,
            // where dismiss() would throw.
            dismissAllowingStateLoss()
        }
        binding.disagree.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Passes no arguments, so callers must assign onAgree on the returned instance.
         */
        fun newInstance(): PrivacyDialogFragment = PrivacyDialogFragment()
    }
}
