/*
 * Shows the sign-in tab of the task dialog, which covers daily sign-in, claiming a free call and
 * receiving recharge task rewards. SignInViewModel and RechargeTaskViewModel publish LiveData, and
 * each observer updates its button and sets one of three availability flags. After any flag
 * changes, updateTaskPoint ORs the three flags and passes the result to the parent
 * TaskDialogFragment as the task dot. Setup must run in the order used in onViewCreated. The
 * recharge adapter must exist before the observers fire, and the sign-in data must arrive before
 * the obtain button gets its click handler.
 */
package app.task

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.common.Logger
import app.common.ToastUtils
import app.common.isOutOfBounds
import app.common.noFastClick
import app.databinding.FragmentSignInBinding
import app.im.util.RechargeNavigator
import app.reward.show as showGiftDialog
import app.reward.RechargeTaskAdapter
import app.reward.RechargeTaskViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.welvidor.ivp.core.api.model.RechargeTaskItem
import com.welvidor.ivp.core.api.model.RechargeTaskResponse
import com.welvidor.natives.ivp.task.signin.SignInViewModel
import dagger.hilt.android.AndroidEntryPoint
import signin.DailyTaskSignInAdapter
import signin.SignInData
import signin.SignInModel

// 任务弹窗中的签到页签：签到、充值任务奖励、领取免费通话
@AndroidEntryPoint
class SignInFragment : Fragment() {
    private var _binding: FragmentSignInBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Reading it outside that window
     * throws, because _binding is null then.
     */
    private val binding get() = _binding!!

    private var signInDays = 0
    /**
     * This copies info.member. It chooses what the obtain button does, and it also controls
     * whether the free call counts toward the task dot.
     */
    private var landFree = false
    private lateinit var signInAdapter: DailyTaskSignInAdapter
    private lateinit var rechargeTaskAdapter: RechargeTaskAdapter

    /**
     * Each flag tracks one source of the task dot. They are set only by their own handlers and
     * read together in updateTaskPoint.
     */
    private var signInAvailable = false
    private var obtainFreeCallAvailable = false
    private var obtainRechargeAwardAvailable = false

    private val signInViewModel: SignInViewModel by viewModels()
    private val rechargeViewModel: RechargeTaskViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSignInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // The recharge task list is requested again on every resume, not only when the view is
        // created.
        rechargeViewModel.loadRechargeTask()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before observeViewModels. onRechargeTasks calls setData on the lateinit
        // rechargeTaskAdapter.
        setupRechargeList()
        observeViewModels()
        initEvent()
        signInViewModel.loadSignInInfo()
    }

    private fun observeViewModels() {
        signInViewModel.signInInfo.observe(viewLifecycleOwner) {
            onSignInInfo(it)
        }
        signInViewModel.canSignIn.observe(viewLifecycleOwner) {
            onSignInAvailable(it)
        }
        signInViewModel.signInResult.observe(viewLifecycleOwner) {
            onSignInSuccess(it)
        }
        signInViewModel.freeGainAvailable.observe(viewLifecycleOwner) {
            onObtainFreeCallAvailable(it)
        }
        signInViewModel.freeMinuteClaimed.observe(viewLifecycleOwner) {
            onObtainResult(it)
        }
        rechargeViewModel.rechargeTask.observe(viewLifecycleOwner) {
            onRechargeTasks(it)
        }
    }

    private fun onSignInInfo(info: SignInData) {
        // signedDays is later used as the index of the day that a successful sign-in marks.
        signInDays = info.signedDays
        landFree = info.member
        // The sign-in button is enabled once the info arrives. The button's final state comes from
        // the separate canSignIn stream in onSignInAvailable.
        binding.signIn.isEnabled = true
        setSignInList(info.list)
        // The click handler is bound here, after landFree is set, because doOnClick branches on
        // that value.
        bindObtainClick()
    }

    private fun onSignInSuccess(value: Boolean) {
        if (value) {
            setSelected()
        }
    }

    private fun onObtainFreeCallAvailable(value: Boolean) {
        onObtainAvailable(value)
    }

    private fun onObtainResult(result: Boolean) {
        if (result) {
            ToastUtils.show("领取成功")
            // After a successful claim, the button switches to its claimed state and the free-call
            // flag is cleared.
            onObtainAvailable(false)
        }
    }

    private fun onRechargeTasks(response: RechargeTaskResponse) {
        // A task counts as receivable only when it is finished, not yet received and has award
        // info. For example, finishState 1 with receiveState 0 and an award makes the flag true.
        obtainRechargeAwardAvailable = response.taskList.any {
            it.finishState == 1 && it.receiveState == 0 && it.awardInfo != null
        }
        updateTaskPoint()

        rechargeTaskAdapter.setData(response.taskList)
        // The gift check uses index receiveDayNum - 1. For example, a receiveDayNum of 3 checks
        // the third task's award.
        setRechargeActionButton(
            response.receiveDayNum,
            response.roundId,
            response.taskList.hasGiftAward(response.receiveDayNum - 1),
        )
    }

    // 指定位置的任务奖励是否为礼物，越界时为 false
    private fun List<RechargeTaskItem>.hasGiftAward(index: Int): Boolean {
        if (isOutOfBounds(index)) {
            return false
        }
        return get(index).awardInfo?.awardType == 1
    }

    private fun setupRechargeList() {

        // The gift dialog is shown on childFragmentManager, so it belongs to this fragment rather
        // than to the activity.
        rechargeTaskAdapter = RechargeTaskAdapter { dayNum ->
            showGiftDialog(childFragmentManager, dayNum)
        }
        binding.rechargeTask.adapter = rechargeTaskAdapter
    }

    @SuppressLint("SetTextI18n")
    private fun setRechargeActionButton(
        dayNum: Int,
        roundId: String,
        hasGift: Boolean,
    ) {
        binding.rechargeAction.apply {
            // A positive dayNum means a reward can be received, so the button receives it and the
            // hint is shown. Otherwise, the button opens the recharge page and the hint is hidden.
            if (dayNum > 0) {
                text = "领取"
                setOnClickListener {
                    it.noFastClick {
                        rechargeViewModel.receiveGift(dayNum, roundId, hasGift)
                    }

                }

                binding.obtainAwardHint.visibility = View.VISIBLE
            } else {
                text = "去充值"
                setOnClickListener {
                    it.noFastClick {
                        RechargeNavigator.toRecharge()
                    }
                }

                binding.obtainAwardHint.visibility = View.GONE
            }
        }
    }


    private fun setSignInList(data: ArrayList<SignInModel>) {
        // Every sign-in info update replaces the adapter. setSelected always marks items in the
        // latest adapter's data.
        signInAdapter = DailyTaskSignInAdapter(data)
        binding.signInList.adapter = signInAdapter
    }

    @SuppressLint("SetTextI18n")
    private fun onObtainAvailable(enable: Boolean) {
        binding.obtain.apply {
            isEnabled = enable
            text = if (enable) "领取" else "已领取"
        }
        // The free call lights the dot only for members. For a non-member, an enabled button still
        // leaves this flag false.
        obtainFreeCallAvailable = enable && landFree
        updateTaskPoint()
    }

    private fun updateTaskPoint() {
        Logger.i("signInAvailable: $signInAvailable, obtainFreeCallAvailable: $obtainFreeCallAvailable, obtainRechargeAwardAvailable: $obtainRechargeAwardAvailable")
        // The safe cast means the dot is updated only when the parent is a TaskDialogFragment.
        // With any other parent, the result is dropped.
        val available = signInAvailable || obtainFreeCallAvailable || obtainRechargeAwardAvailable
        (parentFragment as? TaskDialogFragment)?.setTaskPoint(available)
    }

    @SuppressLint("SetTextI18n")
    private fun onSignInAvailable(enable: Boolean) {
        binding.signIn.apply {
            isEnabled = enable
            text = if (enable) "签到" else "已签到"
        }
        // This flag is updated together with the button, so the dot matches the button's state.
        signInAvailable = enable
        updateTaskPoint()
    }

    private fun setSelected() {
        // With signedDays days already signed, the day just signed is at index signedDays. For
        // example, 2 marks the third item. Out-of-range counts mark nothing.
        val index = signInDays
        if (signInAdapter.data.isOutOfBounds(index)) {
            return
        }
        signInAdapter.data[index].selected = true
        signInAdapter.notifyItemChanged(index)
    }


    private fun bindObtainClick() {
        binding.obtain.setOnClickListener {
            it.noFastClick {
                doOnClick()
            }
        }
    }

    private fun doOnClick() {
        // Members claim the free minute directly. Other users are sent to the member activity
        // route instead.
        if (landFree) {
            signInViewModel.claimFreeMinute()
        } else {
            ARouter.getInstance().build("/app/activity/member").navigation()
        }
    }


    private fun initEvent() {
        binding.signIn.setOnClickListener {
            it.noFastClick {
                doSignIn()
            }
        }
    }

    private fun doSignIn() {
        signInViewModel.signIn()
    }

    companion object {
        fun create(): SignInFragment = SignInFragment()
    }
}
