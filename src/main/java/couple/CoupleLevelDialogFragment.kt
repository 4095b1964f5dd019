/*
 * Shows the couple level dialog at the bottom of the screen, with the current couple value against
 * the next level's threshold above a list of levels. newInstance packs level, value and historic
 * maximum level into the arguments, and onAttach unpacks them. onViewCreated then writes the value
 * text, builds the list adapter from the same fields and scrolls to the current level. Tapping the
 * rule view opens HeartValueDialog as a child dialog.
 */
package couple

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ScreenUtils
import app.common.TouchAreaExpander
import app.databinding.DialogCoupleLevelBinding
import balance.BaseDialogFragment
import com.welvidor.natives.ivp.sdk.R
import kotlin.math.max
import kotlin.math.min

class CoupleLevelDialogFragment : BaseDialogFragment() {
    companion object {
        const val ARG_CP_LV = "cp_lv"
        const val ARG_CP_VALUE = "cp_value"
        const val ARG_CP_MAX_LV = "cp_max_lv"

        /**
         * The data travels in the arguments Bundle, so a fragment recreated by the system reads
         * the same values again; use this rather than the constructor.
         */
        fun newInstance(cpLevel: Int, cpNum: Double, historyMaxLevel: Int): CoupleLevelDialogFragment =
            CoupleLevelDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CP_LV, cpLevel)
                    putDouble(ARG_CP_VALUE, cpNum)
                    putInt(ARG_CP_MAX_LV, historyMaxLevel)
                }
            }
    }

    private var cpLevel: Int = 0
    private var cpValue: Double = 0.0
    private var maxLevel: Int = 0
    private lateinit var binding: DialogCoupleLevelBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing key reads as 0, and a null arguments bundle also falls back to 0.
        cpLevel = arguments?.getInt(ARG_CP_LV) ?: 0
        cpValue = arguments?.getDouble(ARG_CP_VALUE) ?: 0.0
        maxLevel = arguments?.getInt(ARG_CP_MAX_LV) ?: 0
        // The historic maximum never drops below the current level: current 3 with a stored
        // history of 2 gives 3.
        maxLevel = max(cpLevel, maxLevel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoBackgroundDimDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DialogCoupleLevelBinding.inflate(inflater)
        .also { binding = it }
        .root

    override fun onStart() {
        super.onStart()

        dialog?.window?.run {
            // Clears the window background and sizes the dialog to the full screen width, anchored
            // at the bottom.
            setBackgroundDrawable(ColorDrawable(0))
            val params = attributes
            params.width = ScreenUtils.getScreenWidth(context)
            params.gravity = Gravity.BOTTOM
            setWindowAnimations(R.style.imi_MobUserDialog_anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindValueText()

        val coupleLevelAdapter = CoupleLevelAdapter(
            currentLevel = cpLevel,
            historyMaxLevel = maxLevel,
            theme = activity?.theme
        )
        binding.coupleLevelList.adapter = coupleLevelAdapter

        // Runs after the adapter is attached, so the list has items to scroll to.
        scrollToCurrentLevel()

        TouchAreaExpander.expandTouchDelegate(binding.coupleRule, 30)
        binding.coupleRule.setOnClickListener {
            showLevelHistory()
        }
    }

    private fun showLevelHistory() {
        HeartValueDialog.newInstance().show(childFragmentManager, null)
    }

    private fun bindValueText() {
        binding.coupleValue.text = buildString {
            // The value is truncated, not rounded, so 297.9 shows as 297 before the slash and the
            // next level's threshold.
            append(cpValue.toInt())
            append("/")
            append(CoupleLevelUtils.getNextLevelValue(level = cpLevel))
        }
    }

    private fun scrollToCurrentLevel() {
        // Caps the target at the last CoupleLevel index, so level 10 with 8 entries scrolls to 7.
        // The cast throws if the list's layout manager is not a LinearLayoutManager.
        val target = min(CoupleLevel.values().size - 1, cpLevel)
        (binding.coupleLevelList.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(target, 100)
    }
}
