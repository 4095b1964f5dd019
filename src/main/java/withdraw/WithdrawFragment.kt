package withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.welvidor.natives.ivp.income.exchange.DiamondExchangeActivity
import s2.v2_2

@StabilityInferred(parameters = 0)
class WithdrawFragment : Fragment() {

    private var exchangeHost: WithdrawViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read on every view creation; it stays null when the host activity is not a
        // DiamondExchangeActivity.
        exchangeHost = (activity as? DiamondExchangeActivity)?.viewModel

        return FrameLayout(requireContext()).apply {
            addView(
                ComposeView(requireContext()).apply {
                    setViewCompositionStrategy(
                        v2_2.e_2.b
                    )
                    setContent {
                        // Without a host view model nothing is composed, so the fragment shows an
                        // empty frame.
                        exchangeHost?.let { host ->
                            WithdrawScreen(
                                explainMessage = host.withdrawExplainMessage,
                                onWithdrawAmountChanged = host::setWithdrawAmount,
                                onSubmit = host::submitWithdraw,
                            )
                        }
                    }
                }
            )
        }
    }

    companion object {
        fun newInstance(): WithdrawFragment = WithdrawFragment()
    }
}
