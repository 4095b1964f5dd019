/*
 * Dialog fragment that shows couple-level progress as Compose content inside a view-binding
 * layout. newInstance packs the level, the raw value and the historical maximum level into
 * arguments. onAttach reads them back before the view exists. onCreateView floors the value,
 * derives the gap to the next level and a progress ratio, then hands the model and the level list
 * from buildLevelItems to CoupleLevelScreen. onStart makes the window transparent, full width and
 * pinned to the top of the screen.
 */
package couple

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.databinding.CoupleLevelDialogBinding
import app.im.util.ActivityStackManager
import app.theme.AppTheme
import app.util.ChatInitializer
import balance.BaseDialogFragment
import com.welvidor.natives.ivp.sdk.R
import s2.v2_2
import kotlin.math.floor
import kotlin.math.max

class CoupleLevelDialog : BaseDialogFragment() {

    private var _binding: CoupleLevelDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: CoupleLevelDialogBinding get() = _binding!!

    private var level = 0
    private var value = 0.0
    private var maxLevel = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        level = arguments?.getInt(KEY_LEVEL, 0) ?: 0
        value = arguments?.getDouble(KEY_VALUE, 0.0) ?: 0.0
        maxLevel = arguments?.getInt(KEY_MAX_LEVEL, 0) ?: 0
        // Keeps the historical maximum from ever being lower than the current level.
        maxLevel = max(level, maxLevel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NoBackgroundDimDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CoupleLevelDialogBinding.inflate(inflater)
        binding.composeView.apply {
            setViewCompositionStrategy(v2_2.e_2.b)
            // Worked example: level 2 and value 35.7 give floorValue 35. If level 3 unlocks at 50,
            // nextLevelValueDiff is 15.0 and progress is 0.7. At the top level both lookups are
            // skipped, so the gap is 0.0 and progress is 1f.
            val floorValue = floor(value)
            val model = CoupleLevelPageModel(
                level = level,
                value = floorValue,
                nextLevelValueDiff = level.takeIf { it != getTopLevel().level }
                    ?.let { getNextLevelValue(it).toDouble() - floorValue }
                    ?: 0.0,
                progress = level.takeIf { it != getTopLevel().level }
                    ?.let { floorValue.toFloat() / getNextLevelValue(it) }
                    ?: 1f
            )
            setContent {
                AppTheme {
                    CoupleLevelScreen(model = model, onClickJoinCp = {
                        ActivityStackManager.open(requireContext(), ChatInitializer.getCpPage())
                    }, levelList = buildLevelItems(level))
                }
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so the fragment holds no reference to a destroyed view hierarchy.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; attributes is reassigned so
        // the window applies the changed layout params.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.TOP
            }
        }
    }

    companion object {

        const val KEY_LEVEL = "cp_lv"
        const val KEY_VALUE = "cp_value"
        const val KEY_MAX_LEVEL = "cp_max_lv"

        /**
         * Values travel through the arguments Bundle rather than fields, so they are read again in
         * onAttach when the fragment is recreated.
         */
        fun newInstance(cpLevel: Int, cpNum: Double, historyMaxLevel: Int): CoupleLevelDialog {
            return CoupleLevelDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_LEVEL, cpLevel)
                    putDouble(KEY_VALUE, cpNum)
                    putInt(KEY_MAX_LEVEL, historyMaxLevel)
                }
            }
        }
    }
}
