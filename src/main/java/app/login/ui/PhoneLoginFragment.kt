/*
 * Shows a phone-number entry screen: the user types a number, must have accepted the protocol
 * view, and the next button checks the trimmed number before asking the view model to check the
 * account. The view model's loginResult is observed on the view lifecycle, and a result carrying
 * data sends the stored number to the host LoginActivity. The binding exists only between
 * onCreateView and onDestroyView, so initView and initEvent must run inside that window. A button
 * on the login-way view reruns the activity's one-key login, also gated on protocol acceptance.
 */
package app.login.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.common.Logger
import app.common.ToastUtils
import app.im.util.RegexUtils
import app.login.databinding.LoginBinding2
import resource.Resource
import com.welvidor.ivp.login.BaseLoginViewModel
import com.welvidor.ivp.login.R
import com.welvidor.ivp.login.login.LoginActivity
import com.welvidor.ivp.login.widget.LoginWayView
import dagger.hilt.android.AndroidEntryPoint
import ui.login.BaseLoginFragment

/**
 * 手机号登录页面
 */
@AndroidEntryPoint
@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        "com/example/ivp/login/phone/PhoneLoginActivity.kt"
    )
)
class PhoneLoginFragment : BaseLoginFragment() {
    private var _binding: LoginBinding2? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    /**
     * Throws if the host is not a LoginActivity or the fragment is detached.
     */
    private val requireLoginActivity get() = activity as LoginActivity

    private lateinit var mViewModel: BaseLoginViewModel
    private var phoneNumber: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LoginBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment holding the destroyed view hierarchy.
        _binding = null
    }

    override fun initView(view: View) {
        super.initView(view)
        mViewModel = ViewModelProvider(this).get(BaseLoginViewModel::class.java)
        viewLifecycleOwner.lifecycle.addObserver(binding.protocolView)

        view.findViewById<LoginWayView>(com.welvidor.ivp.login.R.id.login_way_view).apply {
            setType(2)
            onClickWx = { runIfProtocolAccepted { requireLoginActivity.onRetryOneKeyLogin() } }
        }
    }

    private fun runIfProtocolAccepted(action: () -> Unit) {
        if (!binding.protocolView.isAgreed()) {
            ToastUtils.show(R.string.login_protocol_toast)
            return
        }
        action.invoke()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEditTextEvent() {
        binding.phoneEdit.setOnTouchListener { v, event ->
            binding.phoneEdit.isCursorVisible = true
            binding.phoneEdit.requestFocus()
            false
        }
        binding.phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                binding.clearButton.visibility = if (s.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Any edit clears the error message that submitPhone may have set.
                binding.errorText.text = ""
            }

        })
    }

    override fun initEvent() {
        super.initEvent()
        initEditTextEvent()
        observeCodeSent()

        binding.contentLayout.setOnClickListener {
            hideKeyboard(binding.phoneEdit)
        }
        binding.clearButton.setOnClickListener {
            binding.phoneEdit.setText("")
        }
        binding.nextButton.setOnClickListener {
            // Without protocol agreement only a toast appears and nothing is submitted.
            if (!binding.protocolView.isAgreed()) {
                ToastUtils.show(R.string.login_protocol_toast)
                return@setOnClickListener
            }
            submitPhone()
        }
    }

    private fun observeCodeSent() {
        // Tied to viewLifecycleOwner, so results stop arriving once the view is gone and binding
        // would throw.
        mViewModel.loginResult.observe(viewLifecycleOwner) { codeSent -> onCodeSent(codeSent) }
    }

    private fun onCodeSent(codeSent: Resource<*>) {
        Logger.i("codeSent: $codeSent")
        binding.phoneEdit.clearFocus()
        // Only a result with data moves on; phoneNumber is what submitPhone last stored.
        if (codeSent.data != null) {
            (activity as LoginActivity?)?.onPageEvent(phoneNumber)
        }
    }

    private fun submitPhone() {
        // Trims characters up to and including space from both ends, so " 123\t" becomes "123".
        phoneNumber = binding.phoneEdit.text.toString().trim { it <= ' ' }
        if (!RegexUtils.isMobileNumber(phoneNumber!!)) {
            binding.errorText.setText(R.string.imi_need_correct_num)
            binding.phoneEdit.requestFocus()
            return
        }

        // The outcome arrives later through loginResult and onCodeSent.
        mViewModel.checkAccount(-1, phoneNumber!!)
    }

    companion object {
        @JvmStatic
        fun newInstance(): PhoneLoginFragment {
            return PhoneLoginFragment()
        }
    }
}
