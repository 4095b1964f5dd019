/*
 * Builds a two-button consent dialog from the title and body resources a subclass passes in, and
 * appends two clickable agreement links to the body. The binding exists only between onCreateView
 * and onDestroyView. The listener can be set at any time and is read only when a button is tapped.
 * A subclass fixes L to its own Listener type.
 */
package app.privacy

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.login.flow.ProtocolLinkSpans
import balance.BaseDialogFragment
import com.blankj.utilcode.util.SpanUtils
import databinding.PrivacyDialogBinding

/**
 * The splash's consent dialogs: a title, a text that links the user agreement and the privacy
 * policy, and agree / disagree. They cannot be cancelled; each button dismisses and then reports.
 */
abstract class ConsentDialog<L : ConsentDialog.ConsentListener>(
    @StringRes private val title: Int,
    @StringRes private val content: Int,
) : BaseDialogFragment() {
    interface ConsentListener {
        fun onAgree()

        fun onDisagree()
    }

    private var _binding: PrivacyDialogBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    private var listener: L? = null

    fun setListener(listener: L) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set here rather than by whoever shows the dialog, so back and outside taps do not close
        // it.
        isCancelable = false
        _binding = PrivacyDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.setText(title)
        val context = binding.content.context
        binding.content.text = SpanUtils()
            .append(getString(content))
            .append("《用户注册协议》")
            .setClickSpan(ProtocolLinkSpans.createClickableSpan(context, ProtocolLinkSpans.TYPE_USER_AGREEMENT, Color.BLACK))
            .append("和")
            .append("《用户隐私协议》")
            .setClickSpan(ProtocolLinkSpans.createClickableSpan(context, ProtocolLinkSpans.TYPE_PRIVACY_POLICY, Color.BLACK))
            .create()
        // Without a link movement method the two click spans would not react to taps.
        binding.content.movementMethod = LinkMovementMethod.getInstance()
        binding.agree.setOnClickListener {
            // Allowing state loss avoids a throw once state is saved; the listener call after it
            // does nothing if no listener was set.
            dismissAllowingStateLoss()
            listener?.onAgree()
        }
        binding.disagree.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onDisagree()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
