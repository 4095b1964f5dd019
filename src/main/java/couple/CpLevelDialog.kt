/*
 * A full-width dialog fragment with a transparent background that takes a level number from its
 * arguments and shows it as a label, a name and a sentence. newInstance stores the level in the
 * arguments bundle, and onAttach reads it back before any view exists, so onViewCreated can build
 * all three texts from it. A main-thread handler schedules the automatic dismissal, and
 * onDestroyView clears that handler so a pending dismissal cannot outlive the view.
 */
package couple

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.chat.CallModeStore
import app.common.ScreenUtils
import app.databinding.CoupleUpgradeDialogBinding
import app.social.UserIdentityHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/*
 Shows the CP level that was reached and dismisses itself after two seconds.
 */
@StabilityInferred(parameters = 0)
@AndroidEntryPoint
class CpLevelDialog : BaseCpDialogFragment() {

    /**
     * Injected by Hilt. Only its isEnabled flag is read here, to decide whether the note that the
     * other party pays for calls is appended.
     */
    @Inject
    lateinit var authController: CallModeStore

    private val handler = Handler(Looper.getMainLooper())

    private var level = 0

    lateinit var binding: CoupleUpgradeDialogBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments give level 0, so the dialog then shows Lv.0.
        level = arguments?.getInt(ARG_LEVEL_KEY) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CoupleUpgradeDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null removes every pending runnable, so the delayed dismissal cannot fire after
        // the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes.also {
                it.width = ScreenUtils.screenWidth(context)
                it.gravity = Gravity.CENTER
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val levelText = "Lv.$level"
        binding.upgradeLevel.text = levelText
        binding.upgradeLevelName.text = getLevelName(level)
        binding.upgradeLevelDesc.text = "你们的CP等级已经达到$levelText"

        // Only level 1 with isCurrentAlias true adds the call-unlock sentence. For example, level
        // 1 shows "Lv.1" plus that sentence, while level 2 shows only the plain level text.
        if (level == 1 && UserIdentityHelper.isCurrentAlias()) {
            binding.upgradeLevelDesc.append(", 解锁音视频通话功能。")
            if (!authController.isEnabled) {
                binding.upgradeLevelDesc.append("（通话由对方付费）")
            }
        }
        binding.upgradeKnown.setOnClickListener(this::dismissOnClick)
        // The delayed check skips dismissal when the fragment is already being removed, for
        // example after the button was tapped first.
        handler.postDelayed({ dismissIfNotRemoving() }, 2000)
    }

    private fun dismissOnClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun dismissIfNotRemoving() {
        if (!isRemoving) {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance(level: Int): CpLevelDialog {
            return CpLevelDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LEVEL_KEY, level)
                }
            }
        }

        /**
         * Bundle key shared by newInstance and onAttach; both must use the same key for the level
         * to arrive.
         */
        const val ARG_LEVEL_KEY = "cp_lv"
    }
}
