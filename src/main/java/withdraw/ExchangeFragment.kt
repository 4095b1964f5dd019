/*
 * Shows a Compose exchange list inside a Fragment. onCreateView takes the view model from the
 * hosting DiamondExchangeActivity and wraps a ComposeView in a FrameLayout. DiamondExchangeList is
 * fed the model's exchangeList, and each selection is forwarded to exchangeDiamond.
 */
package withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.welvidor.natives.ivp.income.exchange.DiamondExchangeActivity

class ExchangeFragment : Fragment() {
    private var viewModel: WithdrawViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This is null when the host is any other activity, and then the composition draws
        // nothing.
        viewModel = (activity as? DiamondExchangeActivity)?.viewModel
        return FrameLayout(requireContext()).apply {
            addView(ComposeView(requireContext()).apply {
                // Keeps the composition until the view tree's lifecycle owner is destroyed, rather
                // than disposing it when the view leaves the window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    viewModel?.let { vm ->
                        DiamondExchangeList(
                            exchangeModelList = vm.exchangeList,
                            onExchange = { model -> vm.exchangeDiamond(model) },
                        )
                    }
                }
            })
        }
    }

    companion object {
        /**
         * Takes no arguments, because the view model is read from the activity at view creation
         * and not from a bundle.
         */
        fun newInstance() = ExchangeFragment()
    }
}
