package ui.login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.pay.BaseRechargeActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Base of the login pages that LoginActivity hosts. Once the view is created it runs initView and
 * then initEvent. Its view models come from Hilt's factory of the hosting login screen, so the
 * injected login view models can be built; loading is shown through the host's loading view.
 */
abstract class BaseLoginFragment : Fragment() {

    /** The page's context; valid while the page is attached. */
    val mContext: Context
        get() = requireContext()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(requireActivity(), super.defaultViewModelProviderFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initEvent()
    }

    /** Sets up the page's views. Empty by default. */
    open fun initView(view: View) {}

    /** Wires the page's listeners after initView. Empty by default. */
    open fun initEvent() {}

    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showLoading(show: Boolean) {
        (activity as? BaseRechargeActivity)?.toggleLoading(show)
    }
}
