/*
 * Shows the task page as a Compose view inside a view-binding layout. The page model comes from
 * the fragment arguments in onAttach, or from defaultPageModel if none was stored, and
 * onViewCreated draws it. Claims go to FemaleTaskViewModel, and its count LiveData feeds back into
 * markTaskCompleted. Each dismissal runs the callback set by setCallback.
 */
package app.base.hilt

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.databinding.NewFemaleTaskBinding
import app.task.navigate
import android.content.DialogInterface
import dialog.DialogCallback
import com.welvidor.natives.ivp.mainpage.dialogs.femaletask.NewFemaleTaskPageModel
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat

@AndroidEntryPoint
class NewFemaleTaskDialogFragment : BaseHiltFragment() {
    private var _binding: NewFemaleTaskBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<FemaleTaskViewModel>()
    /**
     * Cleared whenever a claim result arrives.
     */
    private var isRequestPending = false

    /**
     * Set in onAttach, so it is ready before onViewCreated reads it.
     */
    lateinit var pageModel: NewFemaleTaskPageModel

    private var callback: DialogCallback? = null

    /** The main page's action once the task page closes. */
    fun setCallback(callback: DialogCallback) {
        this.callback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onAction()
    }

    companion object {
        const val ARG_KEY = "female_task"
        /**
         * The model travels in the arguments Bundle, so it must be Parcelable and is restored with
         * the fragment.
         */
        fun newInstance(model: NewFemaleTaskPageModel): NewFemaleTaskDialogFragment {
            return NewFemaleTaskDialogFragment().apply {
                arguments = bundleOf(
                    ARG_KEY to model
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // getParcelable returns null when the key is absent, which brings in the sample-based
        // page.
        pageModel = requireArguments().getParcelable(ARG_KEY) ?: defaultPageModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = NewFemaleTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageData(pageModel)
        observeClaimResult()
    }

    private fun observeClaimResult() {
        // Tied to the view lifecycle, so the observer goes away in onDestroyView and is added
        // again with each new view.
        viewModel.count.observe(viewLifecycleOwner) { newCount -> onClaimResult(newCount) }
    }

    private fun onClaimResult(newCount: Int?) {
        // The pending flag is cleared even for a null result, which is otherwise ignored.
        isRequestPending = false
        if (newCount == null) {
            return
        }
        viewModel.markTaskCompleted(newCount)
    }

    @SuppressLint("SetTextI18n")
    private fun setPageData(model: NewFemaleTaskPageModel) {
        // Disposes the composition with the view tree's lifecycle, in step with the binding being
        // cleared.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeView.setContent {
            // The "#.##" format shows up to two decimals, so 1.2 shows as "1.2".
            NewFemaleTaskView(
                DecimalFormat("#.##"),
                viewModel.taskList,
                { viewModel.claimTask(it) },
                model.withdrawThreshold,
                {},
                { navigateToTask(it) }
            )
        }
    }

    private fun navigateToTask(jump: Int) {
        // The task's jump code picks the destination.
        navigate(jump, requireContext(), "") {}
    }
}
