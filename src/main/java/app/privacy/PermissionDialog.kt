package app.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import balance.BaseDialogFragment
import com.welvidor.natives.ivp.sdk.R
import databinding.PrivacyDialogBinding

/**
 * The permission notice shown once consent is given: it says which permissions the app asks for
 * and why. Its one button dismisses it and runs the agree listener; it cannot be cancelled.
 */
class PermissionDialog : BaseDialogFragment() {
    private var _binding: PrivacyDialogBinding? = null
    private val binding get() = _binding!!
    private var onAgree: (() -> Unit)? = null

    fun setOnAgreeListener(listener: () -> Unit) {
        onAgree = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        _binding = PrivacyDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.setText(R.string.permission_title)
        binding.content.setText(R.string.permission_content)
        binding.agree.setText(R.string.permission_agree)
        binding.disagree.visibility = View.GONE
        binding.agree.setOnClickListener {
            dismissAllowingStateLoss()
            onAgree?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun newInstance(): PermissionDialog = PermissionDialog()
    }
}
