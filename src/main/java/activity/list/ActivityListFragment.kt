/*
 * Shows the activity list inside a DailyTaskDialogFragment, using that parent's ActivityViewModel
 * rather than one of its own. onViewCreated takes the model and observes its activities LiveData.
 * Each emission switches between the list and an empty hint, rebuilds the adapter, and tells the
 * parent whether any item wants a red point. Tapping an item opens either an in-app route or a web
 * dialog. Both dialogs reload the list when done, and so does every resume after the first.
 */
package activity.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.isInBounds
import app.databinding.FragmentActivityListBinding
import app.dialog.WebDialogFragment
import app.im.util.ActivityStackManager
import app.sevenday.Newer7dayDialog
import com.welvidor.ivp.core.api.model.ActivityBean
import app.task.TaskDialogFragment as DailyTaskDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import app.base.BaseFragment

@AndroidEntryPoint
class ActivityListFragment : BaseFragment() {
    private var _binding: FragmentActivityListBinding? = null

    private lateinit var viewModel: ActivityViewModel
    /**
     * Starts true so the first onResume, which follows view creation, does not reload, because the
     * view model's init already issues the first request.
     */
    private var skipResume: Boolean = true

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(): ActivityListFragment {
            return ActivityListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentActivityListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        if (skipResume) {
            // Skip first resume.
            skipResume = false
        } else {
            viewModel.loadActivities()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is a hard cast, so the fragment must be hosted by a DailyTaskDialogFragment or this
        // throws ClassCastException.
        viewModel = (parentFragment as DailyTaskDialogFragment).viewModel

        observeViewModel()
    }

    private fun handleRoute(route: String) {
        // Routes other than these two strings do nothing.
        if (route == "apps://bugSvip") {
            ActivityStackManager.showSvipDialog(childFragmentManager)
        } else if (route == "apps://sevenDayTask") {
            Newer7dayDialog.newInstance().apply {
                setOnDoneListener { refresh() }
                show(this@ActivityListFragment.childFragmentManager, null)
            }
        }
    }

    private fun showActivities(list: List<ActivityBean>) {
        if (list.isEmpty()) {
            binding.activityList.visibility = View.GONE
            binding.emptyHint.visibility = View.VISIBLE
        } else {
            binding.activityList.visibility = View.VISIBLE
            binding.emptyHint.visibility = View.GONE
            setupAdapter(list)
        }

        updateRedPoint(list)
    }

    private fun setupAdapter(list: List<ActivityBean>) {
        binding.activityList.adapter = ActivityAdapter(list).apply {
            setOnItemClickListener { _, position ->
                if (data.isInBounds(position)) {
                    val bean = data[position]
                    // A urlType of 0 treats routeUrl as an in-app route; any other value opens
                    // routeUrl in a WebDialogFragment.
                    if (bean.urlType == 0) {
                        handleRoute(bean.routeUrl)
                    } else {
                        showActivityDialog(bean)
                    }
                }
            }
        }
    }

    private fun showActivityDialog(bean: ActivityBean) {
        WebDialogFragment
            .newInstance(bean.routeUrl)
            .apply {
                setOnDoneListener { refresh() }
                show(this@ActivityListFragment.childFragmentManager, null)
            }
    }

    private fun updateRedPoint(list: List<ActivityBean>) {
        // True when at least one item has showRedPoint 1; an empty list gives false.
        val hasRedPoint = list.find { it.showRedPoint == 1 }?.let { true } ?: false
        (parentFragment as? DailyTaskDialogFragment)?.setWelfarePoint(hasRedPoint)
    }

    private fun observeViewModel() {
        viewModel.apply {
            activities.observe(viewLifecycleOwner) {
                showActivities(it)
            }
        }
    }

    private fun refresh() {
        viewModel.loadActivities()
    }
}
