/*
 * Login screen fragment whose phone, wx and other-way buttons lead to LoginActivity or
 * OtherLoginWayActivity, but only once the agreement view reports consent. Each tap goes through
 * runAfterAgreement, which runs the action at once if agreed and otherwise shows
 * PrivacyDialogFragment and runs it when the user agrees there. The view binding exists only
 * between onCreateView and onDestroyView. Because of that, setupViews and initEvent run from
 * onViewCreated. The host activity must be a LoginActivity, since loginActivity casts to it.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.im.util.AppConfig
import com.welvidor.ivp.login.login.LoginActivity
import com.welvidor.ivp.login.login.OtherLoginWayActivity
import loginbinding.FragmentLoginBinding
import app.privacy.PrivacyDialogFragment
import app.common.noFastClick

class LoginFragment : Fragment() {

    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private val loginActivity get() = activity as LoginActivity

    private fun initEvent() {
        binding.phoneLogin.setOnClickListener(::onPhoneClick)
        // Unlike the phone and other-way buttons, this callback is not wrapped in noFastClick.
        binding.wxLogin.onClickWx = { runAfterAgreement { loginActivity.onBackToLogin() } }
    }

    /**
     * The action is either run now or deferred to the dialog's onAgree, never both for one call.
     */
    private fun runAfterAgreement(action: () -> Unit) {
        if (!binding.agreement.isAgreed()) {
            showAgreementDialog(action)
        } else {
            action()
        }
    }

    private fun setupViews() {
        prepareViews()
        binding.run {
            otherWay.setOnClickListener(::onOtherWayClick)
            wxLogin.setType(1)
            // The logo is hidden when AppConfig.isHighFromType() is true and shown otherwise.
            logo.visibility = if (AppConfig.isHighFromType()) View.GONE else View.VISIBLE
        }
        // The agreement view is registered as an observer of this fragment's view lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(binding.agreement)
    }

    private fun showAgreementDialog(action: () -> Unit) {
        val dialog = PrivacyDialogFragment.newInstance()
        // The agreement view is marked agreed before the deferred action runs.
        dialog.onAgree = {
            binding.agreement.agree()
            action()
        }
        // Shown through childFragmentManager, so the dialog belongs to this fragment rather than
        // the activity.
        dialog.show(childFragmentManager, null)
    }

    private fun prepareViews() {
        // noop
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed; later binding reads
        // throw.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initEvent()
    }

    private fun onAgreeLongClick(): Boolean {
        loginActivity.showAccountLogin()
        return true
    }

    private fun onPhoneClick(view: View) {
        // noFastClick gates the handler so rapid repeat taps do not trigger it.
        view.noFastClick {
            runAfterAgreement { loginActivity.openPhoneLogin() }
        }
    }

    private fun onOtherWayClick(view: View) {
        view.noFastClick {
            runAfterAgreement {
                OtherLoginWayActivity.start(requireContext())
            }
        }
    }

    companion object {

        fun create(): LoginFragment {
            return LoginFragment()
        }
    }
}
