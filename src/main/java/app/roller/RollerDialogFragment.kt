/*
 * Bottom dialog that runs a prize roller. It loads the prize list and draw count from
 * RollerViewModel, shows them in the prize list and streams draw records into a marquee. A draw
 * passes from the draw button to viewModel.loadPrize, then through the message LiveData that
 * carries the won awardKey, then to the roller spin, and ends in consumeSelectedPrize when the
 * spin finishes. selectedPrize and drawCount are shared across those steps, and the button stays
 * disabled from the click until updateDrawCount runs again.
 */
package app.roller

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.common.ScreenUtils
import app.common.ToastUtils
import app.common.noFastClick
import app.databinding.RollerDialogBinding
import balance.BaseDialogFragment
import com.welvidor.ivp.core.api.model.RollerBean
import com.welvidor.natives.ivp.game.roller.RollerView
import com.welvidor.natives.ivp.sdk.R
import kotlin.math.max

class RollerDialogFragment : BaseDialogFragment() {

    private var _binding: RollerDialogBinding? = null
    private val binding get() = _binding!!

    private val viewModel: RollerViewModel by viewModels()

    private lateinit var prizeAdapter: PrizeAdapter

    /**
     * Local copy of the remaining draws. updateDrawCount clamps it at zero, and each landed prize
     * lowers it by one.
     */
    private var drawCount = 0
    /**
     * Set when a spin starts and cleared when it finishes, so it is non-null only while the roller
     * is heading toward a prize.
     */
    private var selectedPrize: RollerBean? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = RollerDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val attr = window.attributes
            attr.width = ScreenUtils.getScreenWidth(window.context)
            attr.height = resources.getDimension(R.dimen.roller_dialog_height).toInt()
            attr.gravity = Gravity.BOTTOM
            window.attributes = attr
            window.setWindowAnimations(R.style.imi_MobUserDialog_anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initEvent()
        observeData()
        viewModel.loadRollerInfo()
        viewModel.loadDrawRecords()
    }

    private fun setupViews() {
        prizeAdapter = PrizeAdapter().apply {
            // Opens the detail dialog for the tapped entry. Positions index prizeAdapter.data, the
            // same list that selectPrize maps onto the roller.
            setOnItemClickListener { _, position ->
                showPrizeDetailDialog(childFragmentManager, prizeAdapter.data[position])
            }
        }
        binding.recycler.adapter = prizeAdapter

        // Once the roller stops, show the prize it landed on
        binding.roller.setOnFinishListener(object : RollerView.OnFinishListener {
            override fun onFinished() {
                consumeSelectedPrize()
            }
        })
    }

    /**
     * Finishes a draw: it shows the landed prize and counts one draw as used (3 becomes 2), then
     * refreshes the label and re-enables the button. With no selectedPrize it only restores the
     * button state.
     */
    private fun consumeSelectedPrize() {
        selectedPrize?.let { prize ->
            showRollerPrizeDialog(childFragmentManager, prize)
            drawCount--
        }
        updateDrawCount(drawCount)
        selectedPrize = null
    }

    private fun initEvent() {
        binding.close.setOnClickListener { dismissAllowingStateLoss() }
        binding.records.setOnClickListener {
            it.noFastClick {
                showRollerDialog(childFragmentManager)
            }
        }
        binding.draw.setOnClickListener {
            it.noFastClick {
                // isActivated means draws remain. It is cleared and the button is disabled so a
                // second tap cannot request another prize while this one is pending.
                if (binding.draw.isActivated) {
                    binding.draw.isActivated = false
                    viewModel.loadPrize()
                    binding.draw.isEnabled = false
                } else {
                    ToastUtils.showToast("暂无抽奖次数，快去完成活动抽iPhone14吧！")
                }
            }
        }
    }

    private fun observeData() {
        viewModel.uiState.observe(viewLifecycleOwner) { rollerModel ->
            updateDrawCount(rollerModel.drawCount)
            prizeAdapter.setNewData(rollerModel.prizeList)
        }
        viewModel.message.observe(viewLifecycleOwner) { awardKey ->
            val index = prizeAdapter.data.indexOfFirst { bean -> bean?.awardKey == awardKey }
            if (index >= 0) {
                selectPrize(index)
            } else {
                consumeSelectedPrize()
            }
        }
        viewModel.drawRecords.observe(viewLifecycleOwner) { records ->
            binding.marquee.startWithList(records.map { RollerUtils.buildCongratsMessage(it) })
        }
    }

    private fun selectPrize(index: Int) {
        selectedPrize = prizeAdapter.data[index]
        // The roller maps the adapter index to its own ring position before spinning.
        binding.roller.start(binding.roller.toRingIndex(index))
    }

    private fun updateDrawCount(count: Int) {
        // Negative counts clamp to 0, so -1 shows as 0 and leaves the button inactive.
        drawCount = max(count, 0)
        binding.drawCountText.text = "可用次数：${drawCount}次"
        binding.draw.isActivated = drawCount > 0
        binding.draw.isEnabled = true
    }

    companion object {
        fun newInstance(): RollerDialogFragment {
            return RollerDialogFragment()
        }
    }
}
