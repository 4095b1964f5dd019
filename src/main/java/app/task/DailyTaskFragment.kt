package app.task

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.FragmentTaskListBinding

class DailyTaskFragment() : Fragment() {
    private var _binding: FragmentTaskListBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private lateinit var noviceAdapter: TaskListAdapter
    private lateinit var dailyAdapter: TaskListAdapter

    private val viewModel: DailyTaskViewModel by viewModels()

    /**
     * Stays empty when the fragment was built without a "target_id" argument.
     */
    private var targetId: String = ""

    companion object {
        /**
         * The id goes into the arguments bundle under the same "target_id" key that onAttach
         * reads, so it comes back when the system recreates the fragment.
         */
        fun newInstance(targetId: String): DailyTaskFragment {
            return DailyTaskFragment().apply {
                arguments = Bundle().apply {
                    putString("target_id", targetId)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading it here means it is set before onViewCreated passes it to both adapters.
        targetId = requireArguments().getString("target_id", "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTaskListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both adapters must exist before observing, since every observer calls setList or
        // updateParentState, which reads both adapters' data.
        setupAdapters()
        observeViewModel()

        // Loading starts after the observers are registered.
        viewModel.loadDailyTasks()
    }

    private fun setupAdapters() {
        // The novice list claims with true and the daily list with false, and either list's
        // navigation closes the parent dialog.
        noviceAdapter = TaskListAdapter(
            targetId,
            obtainPrize = { taskId -> viewModel.claimReward(taskId, true) },
        ) { dismiss() }
        binding.noviceList.adapter = noviceAdapter

        dailyAdapter = TaskListAdapter(
            targetId,
            obtainPrize = { taskId -> viewModel.claimReward(taskId, false) },
            onNavigation = { dismiss() }
        )
        binding.dailyList.adapter = dailyAdapter
    }

    private fun observeViewModel() {
        viewModel.taskList.observe(viewLifecycleOwner) { list ->
            binding.noviceLayout.visibility = View.VISIBLE
            noviceAdapter.setList(list)
            updateParentState()
        }

        viewModel.dailyList.observe(viewLifecycleOwner) { list ->
            binding.dailyLayout.visibility = View.VISIBLE
            dailyAdapter.setList(list)
            updateParentState()
        }

        // The result's data is a task id, and a null id is ignored.
        viewModel.dailyReceived.observe(viewLifecycleOwner) { res ->
            res.data?.let { taskId ->
                markTaskCompleted(noviceAdapter, taskId)
            }
        }
        viewModel.taskReceived.observe(viewLifecycleOwner) { res ->
            res.data?.let { taskId ->
                markTaskCompleted(dailyAdapter, taskId)
            }
        }
    }

    /**
     * Example: a claimed id matching the row at index 3 sets that row's status to 2 and redraws
     * only index 3.
     */
    private fun markTaskCompleted(adapter: TaskListAdapter, taskId: Int) {
        val index = adapter.data.indexOfFirst { it is TaskListItem.TaskItem && it.taskBean.taskId == taskId }
        if (index >= 0) {
            (adapter.data[index] as TaskListItem.TaskItem).taskBean.status = 2
            adapter.notifyItemChanged(index)
        }
        // This runs even when no row matched the id.
        updateParentState()
    }

    private fun isCompleted(taskItem: TaskListItem): Boolean {
        // Status 2, which markTaskCompleted sets, does not count here, so claiming the last
        // status-1 task clears the point.
        return taskItem is TaskListItem.TaskItem && taskItem.taskBean.status == 1
    }

    /**
     * The point is set if any novice or daily item has status 1. This must run while hosted as a
     * child of TaskDialogFragment, since the cast below is unchecked.
     */
    private fun updateParentState() {
        var activityPoint = false
        // Example: no status-1 rows in the novice list but one in the daily list still yields
        // true.
        if (noviceAdapter.data.any { isCompleted(it) }) {
            activityPoint = true
        } else if (dailyAdapter.data.any { isCompleted(it) }) {
            activityPoint = true
        }
        (parentFragment as TaskDialogFragment).setActivityPoint(activityPoint)
    }

    private fun dismiss() {
        (parentFragment as? TaskDialogFragment)?.dismissAllowingStateLoss()
    }
}
