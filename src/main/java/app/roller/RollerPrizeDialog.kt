/*
 * Shows one roller prize in a dialog that spans the screen width and sits at the bottom.
 * newInstance puts the RollerBean into the fragment arguments. onAttach reads it back into prize
 * before any view exists, so populatePrizeViews can use it when onViewCreated calls it. The view
 * binding is only valid from onCreateView to onDestroyView. onStart sets the window size each time
 * the dialog starts.
 */
package app.roller

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.common.ScreenUtils
import app.databinding.RollerPrizeDialogBinding
import image.ImageLoader
import balance.BaseDialogFragment
import com.welvidor.ivp.core.api.model.RollerBean
import com.welvidor.natives.ivp.sdk.R

internal class RollerPrizeDialog : BaseDialogFragment() {

    companion object {
        /**
         * newInstance writes the prize under this key and onAttach reads it back, so both must use
         * the same key.
         */
        const val ARG_ROLLER_PRIZE = "roller_prize"

        fun newInstance(
            bean: RollerBean
        ): RollerPrizeDialog = RollerPrizeDialog().apply {
            arguments = bundleOf(
                ARG_ROLLER_PRIZE to bean,
            )
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws if it is read outside that
     * span.
     */
    private var _binding: RollerPrizeDialogBinding? = null

    /**
     * Filled in onAttach; reading it earlier throws.
     */
    private lateinit var prize: RollerBean

    private val binding get() = _binding!!

    private fun populatePrizeViews() = with(binding.prizeLayout) {
        prizeBackground.setBackgroundResource(R.drawable.roller_item_bg)
        ImageLoader.loadImage(
            prizeIcon.context,
            prizeIcon,
            prize.awardIcon,
        )

        prizeName.text = prize.awardName
        // For an awardNum of 3 this shows "x3".
        prizeCount.text = "x${prize.awardNum}"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the arguments hold no parcelable under the key, as happens when the dialog is
        // built without newInstance.
        prize = requireArguments().getParcelable(ARG_ROLLER_PRIZE)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = RollerPrizeDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view tree alive.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Screen-wide dialog of fixed height anchored to the bottom
        dialog?.window?.let {
            it.attributes = it.attributes.apply {
                width = ScreenUtils.getScreenWidth(it.context)
                height = resources.getDimension(R.dimen.newer_7day_dialog_height).toInt()
                gravity = Gravity.BOTTOM
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener(this::onCloseClicked)
        populatePrizeViews()
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }
}
