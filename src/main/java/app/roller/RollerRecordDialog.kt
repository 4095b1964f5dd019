/*
 * Lists the user's roller draw records in a dialog that spans the screen width and sits at the
 * bottom. onViewCreated first builds the adapter, then observes the view model's records, and only
 * then asks it to load. Each list that arrives replaces the adapter's data. Observation ends when
 * the view is destroyed, and the binding is cleared at the same time.
 */
package app.roller

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.common.ScreenUtils
import app.common.TouchAreaExpander
import app.databinding.RollerRecordDialogBinding
import balance.BaseDialogFragment
import com.welvidor.ivp.core.api.model.MyRollerDrawRecord
import com.welvidor.natives.ivp.sdk.R

internal class RollerRecordDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(): RollerRecordDialog = RollerRecordDialog()
    }

    private var _binding: RollerRecordDialogBinding? = null

    /**
     * viewModels() scopes this to the fragment, so it outlives view recreation and configuration
     * changes.
     */
    private val viewModel: RollerRecordViewModel by viewModels()

    /**
     * Set in setupRecyclerView; applyRecords relies on it, and the call order in onViewCreated
     * keeps it set before any list arrives.
     */
    private lateinit var recordAdapter: RollerRecordAdapter

    private val binding get() = _binding!!

    private fun setupRecyclerView() {
        recordAdapter = RollerRecordAdapter()
        binding.recordList.adapter = recordAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = RollerRecordDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Screen-wide dialog of fixed height anchored to the bottom
        dialog?.window?.let {
            it.attributes = it.attributes.apply {
                width = ScreenUtils.getScreenWidth(it.context)
                height = resources.getDimension(R.dimen.newer_7day_dialog_height).toInt()
                gravity = Gravity.BOTTOM
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TouchAreaExpander.expandTouchDelegate(binding.close)
        binding.close.setOnClickListener(this::onCloseClicked)
        setupRecyclerView()
        observeRecords()

        viewModel.loadRecords()
    }

    private fun applyRecords(list: List<MyRollerDrawRecord>) {
        recordAdapter.setData(list)
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun observeRecords() {
        // Tied to viewLifecycleOwner so that a recreated view does not leave an old observer still
        // active.
        viewModel.records.observe(viewLifecycleOwner, this::applyRecords)
    }
}
