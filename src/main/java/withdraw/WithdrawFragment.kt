/*
 * Shows a Compose withdraw screen inside a plain FrameLayout and connects it to the view model
 * held by the enclosing DiamondExchangeActivity. onCreateView looks up that view model, then the
 * ComposeView renders WithdrawScreen with the model's amount state. Typed input and exchange taps
 * are passed to the model's setter and submit methods.
 */
package withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.welvidor.natives.ivp.income.exchange.DiamondExchangeActivity

@StabilityInferred(parameters = 0)
class WithdrawFragment : Fragment() {

    /**
     * Reassigned on every onCreateView call and read later inside setContent.
     */
    private var exchangeHost: WithdrawViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Under any other activity type this stays null, so the composition below draws nothing.
        exchangeHost = (activity as? DiamondExchangeActivity)?.viewModel

        return FrameLayout(requireContext()).apply {
            addView(
                ComposeView(requireContext()).apply {
                    // Ties disposal to the fragment view's lifecycle, so the composition is
                    // released when the view is destroyed rather than when it detaches.
                    setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                    )
                    setContent {
                        exchangeHost?.let { host ->
                            WithdrawScreen(
                                amountTextState = host.withdrawAmount,
                                onAmountInputChange = host::setWithdrawAmount,
                                onExchange = host::submitWithdraw,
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
