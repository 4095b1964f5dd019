/*
 * Bottom-anchored dialog that shows one roller prize's icon, name and description. newInstance
 * puts the prize into the arguments bundle, onAttach reads it back into prize, and onViewCreated
 * binds it, so prize is always set before any view work runs. The binding exists only from
 * onCreateView to onDestroyView. Tapping the background or the close button dismisses the dialog.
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
import app.common.TouchAreaExpander
import app.databinding.RollerPrizeDetailBinding
import com.welvidor.ivp.core.api.model.RollerBean
import com.welvidor.ivp.core.data.dao.SocialGiftDao
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint
import image.ImageLoader
import javax.inject.Inject

@AndroidEntryPoint
class PrizeDetailDialogFragment : BaseRollerDialogFragment() {

    private var _binding: RollerPrizeDetailBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var giftDao: SocialGiftDao
    private lateinit var prize: RollerBean

    companion object {
        const val ARG_ROLLER_PRIZE = "roller_prize"

        fun newInstance(prize: RollerBean): PrizeDetailDialogFragment {
            val bundle = bundleOf(
                ARG_ROLLER_PRIZE to prize,
            )
            return PrizeDetailDialogFragment().apply { arguments = bundle }
        }
    }

    /**
     * Reads the prize before any view is created. The !! makes a missing or wrongly typed argument
     * fail here, not later in bindPrize.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // FIXME 返回null场景
        requireArguments().getParcelable<RollerBean>(ARG_ROLLER_PRIZE)!!.let { bean -> prize = bean }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = RollerPrizeDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the destroyed view hierarchy.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, when the dialog window exists, so the dialog spans the full screen
        // width, takes its height from a dimension resource and sits at the bottom.
        dialog?.window?.let { window ->
            val attr = window.attributes
            attr.width = ScreenUtils.getScreenWidth(window.context)
            attr.height = resources.getDimension(R.dimen.newer_7day_dialog_height).toInt()
            attr.gravity = Gravity.BOTTOM
            window.attributes = attr
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnClickListener {
            // The state-loss variant lets the dismiss go through even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
        TouchAreaExpander.expandTouchDelegate(binding.close)
        binding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }
        bindPrize()
    }

    private fun bindPrize() {
        ImageLoader.loadImage(binding.giftIcon.context, binding.giftIcon, prize.awardIcon)
        binding.giftName.text = prize.awardName
        binding.prizeValue.text = prize.awardDesc
    }

}
