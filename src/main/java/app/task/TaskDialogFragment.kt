/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a tab strip linked to a pager
 * that is built for the target id passed in through the arguments. Activity data from the view
 * model sets the welfare tab's red dot. Each of the three tab-dot setters also stores its own
 * flag. The combined flag is then pushed to the injected repository as the unreceived state.
 */
package app.task

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.common.Logger
import app.common.ResourceColorHelper
import app.common.ScreenUtils
import app.common.dpToPxInt
import app.databinding.FragmentTaskBinding
import activity.list.ActivityViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welvidor.ivp.core.api.model.ActivityBean
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class TaskDialogFragment : BaseDialogFragment() {
    /**
     * Holds a binding only between onCreateView and onDestroyView, so calls that use binding
     * outside that span throw.
     */
    private var _binding: FragmentTaskBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var taskPointDatasource: TaskPointRepository

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing argument gives an empty id. This runs before onViewCreated, so the pager
        // adapter sees the stored value.
        targetId = requireArguments().getString(ARG_TARGET_ID, "")
    }

    companion object {
        private const val ARG_TARGET_ID = "target_id"

        fun newInstance(targetId: String): TaskDialogFragment {
            return TaskDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TARGET_ID, targetId)
                }
            }
        }
    }

    val viewModel by viewModels<ActivityViewModel>()

    private var targetId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Sets the width to the screen width, lets the height follow the content, and pins the
        // window to the bottom.
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.width = ScreenUtils.getScreenWidth(context)
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
            setWindowAnimations(R.style.imi_MobUserDialog_anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeData()
        setupViewPager()
    }

    private fun observeData() {
        viewModel.activities.observe(viewLifecycleOwner) { activities ->
            updateRedPoints(activities)
        }
    }

    private fun updateRedPoints(activities: List<ActivityBean>) {
        // Shows the dot if any activity has showRedPoint equal to 1, so an empty list hides it.
        setWelfarePoint(activities.any { it.showRedPoint == 1 })
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // The task tab gets an inflated custom view in place of text, so its entry in TAB_TITLES
        // is not read here.
        if (position == TaskTabs.TAB_TASK) tab.setCustomView(R.layout.layout_task_tab)
        else tab.text = TaskTabs.TAB_TITLES[position]
    }

    private fun setupViewPager() {
        binding.tabLayout.apply {
            isSmoothScrollingEnabled = true
            setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The highlight drawable goes on the tab view itself and is cleared in
                    // onTabUnselected, so only the current tab keeps a background.
                    tab.view.setBackgroundResource(R.drawable.task_activity_tab_bg)
                    if (tab.position == TaskTabs.TAB_TASK) {
                        tab.customView?.findViewById<TextView>(R.id.tab_task)?.apply {
                            isSelected = true
                            setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.tab_hot_icon_selected, 0, 0, 0
                            )
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.view.background = null
                    if (tab.position == TaskTabs.TAB_TASK) {
                        tab.customView?.findViewById<TextView>(R.id.tab_task)?.apply {
                            isSelected = false
                            setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.tab_hot_icon_normal, 0, 0, 0
                            )
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            })
        }

        val pagerAdapter = TabPagerAdapter(this, targetId)
        binding.viewPager.apply {
            adapter = pagerAdapter
            // Keeps up to two pages on each side of the current one alive, so their fragments are
            // not recreated while switching tabs.
            offscreenPageLimit = 2
        }

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    /**
     * Each flag mirrors one tab's dot; updateTaskPointState reads all three.
     */
    private var taskTabHasPoint = false
    private var activityTabHasPoint = false
    private var welfareTabHasPoint = false

    fun setWelfarePoint(hasPoint: Boolean) {
        showTabPoint(TaskTabs.TAB_WELFARE, hasPoint)
        welfareTabHasPoint = hasPoint
        updateTaskPointState()
    }

    fun updateTaskPointState() {
        // Example: task false, activity true, welfare false gives true, so one visible dot is
        // enough to report unreceived items.
        val hasPoint = taskTabHasPoint || activityTabHasPoint || welfareTabHasPoint
        taskPointDatasource.setHasUnreceived(hasPoint)
    }

    fun showTabPoint(tabIndex: Int, hasPoint: Boolean) {
        // A tab index with no tab returns at once, without logging or changing any flag.
        val tab = binding.tabLayout.getTabAt(tabIndex) ?: return
        Logger.i("tab $tabIndex show point: $hasPoint")
        // The badge is created on the first call and reused after that, so each call only restyles
        // it and sets its visibility.
        tab.getOrCreateBadge().apply {
            backgroundColor = ResourceColorHelper.getColor(requireContext(), R.color.task_tab_indicator_color)
            horizontalOffset = (-5).dpToPxInt()
            setVisible(hasPoint)
        }
    }

    fun setTaskPoint(hasPoint: Boolean) {
        // The task tab shows its dot through an image in its custom view, not through a badge. If
        // the tab is missing, the method returns before the flag is stored.
        val tab = binding.tabLayout.getTabAt(TaskTabs.TAB_TASK)
            ?: return

        tab.customView?.apply {
            findViewById<ImageView>(R.id.tab_point)?.visibility =
                if (hasPoint) View.VISIBLE else View.GONE

        }
        // The flag is stored even when the custom view or image is missing, so the reported state
        // can differ from what is shown.
        taskTabHasPoint = hasPoint
        updateTaskPointState()
    }

    fun setActivityPoint(hasPoint: Boolean) {
        showTabPoint(TaskTabs.TAB_ACTIVITY, hasPoint)
        activityTabHasPoint = hasPoint
        updateTaskPointState()
    }

}
