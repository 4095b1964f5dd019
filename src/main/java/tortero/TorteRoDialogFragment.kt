/*
 * Dialog that lists task awards and, depending on the finished flag passed through newInstance,
 * shows either payment buttons or a claim button. Arguments are read in onAttach, before
 * onViewCreated builds the list, wires clicks and, only for unfinished tasks, takes the host
 * activity's RechargeViewModel and creates a PayWayViewModel whose live data toggles the WX and
 * ZFB buttons. Values from SocialRechargeViewModel.selectedIndex become rechargeAmount and the tip
 * text, and startRecharge sends that amount with the chosen channel. Claiming is left to the
 * onObtainAward callback set by the caller.
 */
package tortero

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.pay.BaseRechargeActivity
import app.common.noFastClick
import app.databinding.DialogTorteRoBinding
import app.hilt.pay.PayChannel
import app.hilt.pay.RechargeViewModel
import com.welvidor.ivp.core.api.model.TorteRoAward
import com.welvidor.natives.ivp.common.pay.RechargePayActivity
import com.welvidor.natives.ivp.common.pay.PayWayViewModel
import com.welvidor.natives.ivp.common.pay.SocialRechargeViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * 限时任务对话框
 *
 * 任务未完成时显示充值入口，完成后显示领取奖励
 */
@AndroidEntryPoint
internal class TorteRoDialogFragment : Hilt_TorteRoDialogFragment() {

    private var _binding: DialogTorteRoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var taskFinished: Boolean = false
    private var rechargeViewModel: RechargeViewModel? = null
    private var payWayViewModel: PayWayViewModel? = null

    // 领取奖励
    var onObtainAward: (() -> Unit)? = null

    /**
     * Replaced from arguments in onAttach; stays empty if the key is absent.
     */
    private var awardList: ArrayList<TorteRoAward> = arrayListOf()

    // 充值金额
    private var rechargeAmount: Int = 8

    private val socialRechargeViewModel by viewModels<SocialRechargeViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments, taskFinished stays false and awardList stays empty.
        arguments?.run {
            taskFinished = getBoolean(TASK_FINISHED_KEY)
            awardList = getParcelableArrayList(AWARD_LIST_KEY) ?: arrayListOf()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogTorteRoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAwardList()
        initEvent()
        // For finished tasks payWayViewModel stays null, so the ?. calls in observeViewModels and
        // below skip the channel setup.
        if (!taskFinished) {
            initRechargeViewModel()
            payWayViewModel = ViewModelProvider(this).get(PayWayViewModel::class.java)
        }
        observeViewModels()
        // The recharge list loads even when the task is finished, so rechargeAmount can still
        // change.
        socialRechargeViewModel.loadRechargeList()
        payWayViewModel?.loadChargeTypes()
    }

    private fun initEvent() {
        binding.zfbPay.setOnClickListener {
            noFastClick(it) {
                startRecharge(PayChannel.ZFB)
                // The pay request goes through the view model held by the host activity, so the
                // dialog closes right after issuing it.
                dismissAllowingStateLoss()
            }
        }

        binding.wxPay.setOnClickListener {
            noFastClick(it) {
                startRecharge(PayChannel.WX)
                dismissAllowingStateLoss()
            }
        }

        binding.obtainAward.setOnClickListener {
            noFastClick(it) {
                // The dialog stays open here; dismissing is up to the callback.
                onObtainAward?.invoke()
            }
        }
        binding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun observeViewModels() {
        payWayViewModel?.wxLive?.observe(viewLifecycleOwner) { isOpen ->
            binding.wxPay.visibility = if (isOpen) View.VISIBLE else View.GONE
        }
        payWayViewModel?.zfbLive?.observe(viewLifecycleOwner) { isOpen ->
            binding.zfbPay.visibility = if (isOpen) View.VISIBLE else View.GONE
        }
        // Each value becomes the amount sent by the next payment; until one arrives the amount
        // stays 8.
        socialRechargeViewModel.selectedIndex.observe(viewLifecycleOwner) {
            updateRechargeText(it)
        }
    }

    private fun initRechargeViewModel() {
        // If the host is neither activity type, rechargeViewModel is null and the payment buttons
        // do nothing.
        when (activity) {
            is RechargePayActivity -> {
                rechargeViewModel = (activity as RechargePayActivity).rechargeViewModel
            }
            is BaseRechargeActivity -> {
                rechargeViewModel = (activity as BaseRechargeActivity).rechargeViewModel
            }
            else -> {
                rechargeViewModel = null
            }
        }
    }

    private fun setupAwardList() {
        binding.apply {
            // The adapter always gets true, so rows use the first-recharge style whatever the task
            // state.
            val adapter = TorteRoAwardAdapter(awardList, true).also {
                it.setOnItemClickListener { view, position ->
                    val data = it.data[position]
                    showAwardDialog(childFragmentManager, data)
                }
            }
            awardRecycler.adapter = adapter
            // Exactly one of the recharge area and the claim button is visible.
            rechargeLayout.visibility = if (!taskFinished) View.VISIBLE else View.GONE
            obtainAward.visibility = if (!taskFinished) View.GONE else View.VISIBLE
        }
    }

    private fun startRecharge(channel: PayChannel) {
        rechargeViewModel?.requestPay(channel.code, rechargeAmount, 7)
    }

    @SuppressLint("SetTextI18n")
    private fun updateRechargeText(amount: Int) {
        rechargeAmount = amount
        binding.rechargeTip.text = "充值${rechargeAmount}元，即可额外获得如下好礼"
    }

    companion object {
        private const val TASK_FINISHED_KEY = "task_finished"
        private const val AWARD_LIST_KEY = "award_list"

        /**
         * Arguments go into a Bundle so the framework can restore them when it recreates the
         * fragment.
         */
        fun newInstance(
            taskFinish: Boolean,
            awardList: ArrayList<TorteRoAward>,
        ): TorteRoDialogFragment {
            return TorteRoDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(TASK_FINISHED_KEY, taskFinish)
                    putParcelableArrayList(AWARD_LIST_KEY, awardList)
                }
            }
        }
    }
}
