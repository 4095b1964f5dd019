/*
 * A dialog fragment that hosts the Compose RocketScreen inside a view-binding layout. onCreateView
 * inflates the binding and feeds the screen frozenSeconds and countdown from the fragment-scoped
 * RocketViewModel. The launch action calls sendRocket, then closes the dialog. onViewCreated wires
 * dismissal for taps outside the content. onDestroyView drops the binding, so requireBinding only
 * works while the view exists.
 */
package app.rocket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.theme.AppTheme
import com.welvidor.rongim.other.rocket.RocketDetailActivity
import com.welvidor.rongim.other.rocket.RocketViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentRocketDialogBinding

@AndroidEntryPoint
internal class RocketDialogFragment : BaseDialogFragment() {
    private var binding: FragmentRocketDialogBinding? = null
    private val viewModel: RocketViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRocketDialogBinding.inflate(inflater, container, false)
        with(requireBinding().composeView) {
            // Ties disposal of the composition to the view tree lifecycle, so the UI is torn down
            // together with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    RocketScreen(
                        onNavDetail = { RocketDetailActivity.start(requireContext()) },
                        cooldownSeconds = viewModel.frozenSeconds,
                        remainingSeconds = viewModel.countdown,
                        onLaunchRocket = {
                            viewModel.sendRocket()
                            dismissAllowingStateLoss()
                        },
                    )
                }
            }
        }
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here to avoid holding
        // destroyed views.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        setupWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside the content dismisses; the content itself swallows clicks.
        requireBinding().root.setOnClickListener { dismissAllowingStateLoss() }
        // Passing null still marks the view clickable, so taps on it are consumed and never reach
        // the root's listener.
        requireBinding().composeView.setOnClickListener(null)
    }

    /**
     * Throws if called before onCreateView or after onDestroyView, while binding is null.
     */
    fun requireBinding(): FragmentRocketDialogBinding = binding!!

    companion object {
        fun newInstance(): RocketDialogFragment {
            return RocketDialogFragment()
        }
    }
}
