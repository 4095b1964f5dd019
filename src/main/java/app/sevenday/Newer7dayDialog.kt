/*
 * Shows a bottom-anchored dialog for a seven-day task schedule: seven day cells, the chosen day's
 * task list, its draw count, a claim button and a countdown. onViewCreated builds both adapters,
 * wires the buttons, subscribes to the view model and then asks it to refresh. Each task result
 * updates the countdown and rebinds the day row, which selects the last available day. Claiming a
 * task or a day's draw goes through the view model, and the result observers patch allTaskList and
 * the adapters in place. lastSelectedIndex ties the day adapter, allTaskList and the draw claim
 * together.
 */
package app.sevenday

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.welvidor.ivp.core.api.model.Newer7dayTaskBean
import com.welvidor.ivp.core.api.model.Newer7dayTaskItem
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.Newer7dayDialogBinding
import javax.inject.Inject
import kotlin.math.min
import app.roller.showRollerDialogFragment
import app.common.ScreenUtils
import app.common.isInBounds
import app.common.noFastClick

@AndroidEntryPoint
internal class Newer7dayDialog : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws if read outside that span.
     */
    private var _binding: Newer7dayDialogBinding? = null
    private val binding get() = _binding!!

    private lateinit var dayAdapter: Newer7dayDayAdapter
    private lateinit var taskAdapter: Newer7dayTaskAdapter

    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource
    private var countDownTimer: CountDownTimer? = null
    private val viewModel by viewModels<SevenDayTaskViewModel>()
    /**
     * Latest non-empty day list from the view model; entry i belongs to day cell i of dayAdapter.
     */
    private val allTaskList: ArrayList<Newer7dayTaskBean> = ArrayList()
    /**
     * Index of the selected day, shared by dayAdapter, allTaskList and the draw claim; -1 until a
     * result or a click sets it.
     */
    private var lastSelectedIndex = -1
    /**
     * Id of the most recent task prize claim, looked up again in onTaskReceived when the claim
     * result arrives.
     */
    private var selectedTaskId: String = ""

    /**
     * Ticks once a second and only rewrites the remaining-time text; finishing changes nothing
     * else.
     */
    private inner class Newer7dayCountDownTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            updateCountDownText(millisUntilFinished)
        }

        override fun onFinish() = Unit
    }

    companion object {
        fun newInstance() = Newer7dayDialog()
    }

    private fun observeViewModel() = viewModel.apply {
        dayTasks.observe(viewLifecycleOwner) { result ->
            bindTaskResult(result)
        }
        obtainPrizeResultEvent.observe(viewLifecycleOwner) { resource ->
            showLoading(false)
            // Only a true result updates the list; a false or missing result just hides the
            // loading view.
            if (resource.data == true) onTaskReceived()
        }
        obtainRollerResultEvent.observe(viewLifecycleOwner) { resource ->
            showLoading(false)
            if (resource.data == true) {
                // Guarded because lastSelectedIndex may still be -1 or point past the received
                // list.
                if (allTaskList.isInBounds(lastSelectedIndex)) allTaskList[lastSelectedIndex].hasReceive = 1
                updateTaskStatus(isFinished = true, isReceived = true, 0,0)
            }
        }
    }

    private fun hasReceivableTask(dayTaskList: List<Newer7dayTaskItem>) =
        dayTaskList.any { it.hasFinish == 1 && it.hasReceive == 0 }

    private fun bindTaskResult(result: Newer7dayModel) {
        startCountDown(result.remainTimeMillis)
        bindDayList(result.dayTaskList)
    }

    private fun initViews() {
        initDayAdapter();initTaskAdapter()
    }

    private fun startCountDown(mills: Long) {
        updateCountDownText(mills)
        // The timer is built only once per fragment instance, so later results refresh the text
        // but leave the running timer on its first duration.
        countDownTimer = countDownTimer ?: Newer7dayCountDownTimer(mills).start()
    }

    private fun bindDayList(list: List<Newer7dayTaskBean>) {
        // An empty result keeps the previously shown days and tasks.
        if (list.isEmpty()) return
        allTaskList.apply { clear(); addAll(list) }
        // With 3 days returned, cells 1–3 are enabled, cell 3 (index 2) becomes selected and
        // lastSelectedIndex, its tasks are shown, and cells 4–7 are disabled.
        dayAdapter.data.forEachIndexed { index, day ->
            day.enable = index < list.size
            if (index == list.size - 1) {
                lastSelectedIndex = index
                showDayTasks(list[index])
            }
            day.selected = index == list.size - 1
            // Cells past the returned list keep their earlier point flag.
            if (list.isInBounds(index)) day.showPoint = hasReceivableTask(list[index].list)
        }
        dayAdapter.notifyDataSetChanged()
    }

    private fun showDayTasks(bean: Newer7dayTaskBean) {
        bean.drawNum.let { binding.drawCount.text = "x$it" }
        binding.drawDescription.text = "完成当日所有任务\n立即获得iPhone14抽奖机会 ${bean.drawNum} 次"
        updateTaskStatus(bean.hasFinish == 1, bean.hasReceive == 1, bean.process, bean.needNum)
        taskAdapter.submit(bean.list)
    }

    private fun initDayAdapter() {
        dayAdapter = Newer7dayDayAdapter(
            (1..7).mapTo(ArrayList()) { DayModel(it) },
            onItemClick = { position ->
                clearDayHighlight()
                highlightDay(position)
                if (allTaskList.isInBounds(position)) showDayTasks(allTaskList[position])
            }
        )
        binding.dayRecyclerView.adapter = dayAdapter
    }

    private fun initTaskAdapter() {
        // Remembers which task is being claimed before the request so the result observer can find
        // it.
        taskAdapter = Newer7dayTaskAdapter { selectedTaskId = (it); showLoading(true);viewModel.claimPrize(it) }
        taskAdapter.setOnItemClickListener { view, position -> onTaskItemClick(view, position) }
        binding.taskRecyclerView.adapter = taskAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = Newer7dayDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        countDownTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Fills the screen width, uses a fixed height from resources and anchors the window to the
        // bottom edge.
        dialog?.window?.apply {
            attributes = attributes.apply {
                width = ScreenUtils.screenWidth(context)
                val dialogPadding = resources.getDimension(R.dimen.newer_7day_dialog_height)
                height = dialogPadding.toInt()
                gravity = Gravity.BOTTOM
            }
            setWindowAnimations(R.style.imi_MobUserDialog_anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters must exist before observing, since a result immediately writes into dayAdapter
        // and taskAdapter; refreshing comes last so that result is observed.
        initViews()
        initEvent()
        observeViewModel()
        viewModel.refreshTasks()
    }

    private fun initEvent() = binding.run {
        ruleButton.setOnClickListener { onRuleButtonClick(it) }
        obtainRollerCount.setOnClickListener { onDrawButtonClick(it) }
    }

    private fun showLoading(isVisible: Boolean) = binding.run {
        loadingLayout.isVisible = isVisible
        // The progress view is looked up from the root view rather than through the binding.
        loadingLayout.rootView.findViewById<View>(R.id.loading_progress).isVisible = isVisible
    }

    private fun highlightDay(position: Int) {
        if (dayAdapter.data.isInBounds(position)) {
            dayAdapter.data[position].selected = true
            dayAdapter.notifyItemChanged(position)
            lastSelectedIndex = position
        }
    }

    private fun clearDayHighlight() {
        if (dayAdapter.data.isInBounds(lastSelectedIndex)) {
            dayAdapter.data[lastSelectedIndex].selected = false
            dayAdapter.notifyItemChanged(lastSelectedIndex)
        }
    }

    /**
     * Three outcomes: received shows the received label, done shows the claim button, otherwise a
     * progress count is shown.
     */
    private fun updateTaskStatus(isFinished: Boolean, isReceived: Boolean, process:Int,needNum:Int) {
        if (isReceived) {
            binding.dayTaskStatus.isVisible = true
            binding.dayTaskStatus.text = "已领取"
            binding.obtainRollerCount.isVisible = false
        }else{
            // For example process 3 with needNum 3 counts as done even when hasFinish is 0.
            if (isFinished || process >= needNum){
                binding.dayTaskStatus.isVisible = false
                binding.obtainRollerCount.isVisible = true
            }else{
                binding.dayTaskStatus.isVisible = true
                // The count is capped at needNum.
                binding.dayTaskStatus.text = "${min(process,needNum)}/$needNum"
                binding.obtainRollerCount.isVisible = false
            }
        }
    }

    private fun onTaskReceived() {
        // No task claim was started, so there is nothing to mark.
        if (selectedTaskId.isEmpty()) return
        val targetIndex = taskAdapter.data.indexOfFirst { it.taskId == selectedTaskId }
        if (targetIndex > -1) {
            taskAdapter.data[targetIndex].hasReceive = 1
            taskAdapter.notifyItemChanged(targetIndex)
            if (allTaskList.isInBounds(lastSelectedIndex)) {
                allTaskList[lastSelectedIndex].run {
                    // Each received task adds one to the day's progress; going from 2 to 3 with
                    // needNum 3 swaps the count for the claim button.
                    process += 1
                    updateTaskStatus(hasFinish == 1, hasReceive == 1, process,needNum)
                }
                // The point is recomputed from the task adapter's list, which is the selected
                // day's task list.
                dayAdapter.data[lastSelectedIndex].showPoint = hasReceivableTask(taskAdapter.data)
                dayAdapter.notifyItemChanged(lastSelectedIndex)
            }
        }
    }

    private fun onRuleButtonClick(view: View) = view.noFastClick {
        showRollerDialogFragment(childFragmentManager)
    }

    private fun onDrawButtonClick(view: View) = view.noFastClick {
        // The view model receives a 1-based day number, so index 2 claims day 3.
        viewModel.claimRoller(lastSelectedIndex + 1)
    }

    private fun onTaskItemClick(view: View, position: Int) = view.noFastClick {
        val item = taskAdapter.data[position]
        showNewer7dayDialog(childFragmentManager, item.giftSn, item.awardNum)
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountDownText(mills: Long) {
        // formatRemainTime turns the millisecond count into the displayed text.
        binding.remainTime.text = "剩余时间：${mills.formatRemainTime()}"
    }
}
