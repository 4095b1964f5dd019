/*
 * Shows a withdrawal tax confirmation dialog for an amount passed in the arguments, with its
 * content drawn by Compose inside a view binding. onAttach reads the amount, and onCreateView
 * takes the WithdrawViewModel from the hosting DiamondExchangeActivity. The Compose content then
 * confirms the withdrawal through that ViewModel before dismissing. If the host is any other
 * activity, the callback stays null and nothing is drawn.
 */
package withdraw

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import balance.BaseDialogFragment
import com.welvidor.natives.ivp.income.exchange.DiamondExchangeActivity
import databinding.WithdrawTaxBinding

class WithdrawTaxDialogFragment : BaseDialogFragment() {

    companion object {
        internal const val ARG_RMB_AMOUNT = "rmb_amount"

        /**
         * Build the dialog through this method so the amount sits in the arguments bundle that
         * onAttach reads; without that bundle, requireArguments throws.
         */
        fun newInstance(rmbAmount: Int): WithdrawTaxDialogFragment {
            return WithdrawTaxDialogFragment().apply {
                arguments = bundleOf(ARG_RMB_AMOUNT to rmbAmount)
            }
        }
    }

    private var _binding: WithdrawTaxBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws.
     */
    private val binding get() = _binding!!

    private var rmbAmount = 0

    private var exchangeCallback: WithdrawViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        rmbAmount = requireArguments().getInt(ARG_RMB_AMOUNT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        exchangeCallback = (activity as? DiamondExchangeActivity)?.viewModel
        _binding = WithdrawTaxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.composeView.apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                exchangeCallback?.let {
                    // Both confirm and cancel use dismissAllowingStateLoss, so the dialog still
                    // closes after state has been saved.
                    WithdrawTaxScreen(
                        amount = rmbAmount,
                        onConfirm = { amountInRmb ->
                            it.withdrawMoney(amountInRmb)
                            dismissAllowingStateLoss()
                        },
                        onCancel = { dismissAllowingStateLoss() },
                    )
                }
            }
        }
    }
}
