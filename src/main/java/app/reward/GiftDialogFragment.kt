/*
 * Shows a dialog describing one gift. newInstance stores the gift id in the fragment arguments,
 * onAttach reads it back, and onViewCreated starts bindGift. bindGift looks up the gift row on the
 * IO dispatcher, then fills the icon, name and price views once the lookup returns. The view
 * binding exists only between onCreateView and onDestroyView, so binding access outside that
 * window throws. If the lookup returns null, the views keep their layout defaults.
 */
package app.reward

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import app.databinding.DialogGiftBinding
import app.util.ChatInitializer
import com.welvidor.ivp.core.data.RemoteSocialGift
import com.welvidor.ivp.core.data.dao.SocialGiftDao
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import image.ImageLoader
import balance.BaseDialogFragment

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class GiftDialogFragment : BaseDialogFragment() {
    private var _binding: DialogGiftBinding? = null
    /**
     * Non-null accessor over _binding; it throws if used before onCreateView or after
     * onDestroyView has cleared it.
     */
    private val binding get() = _binding!!

    private var giftId = 0

    companion object {
        const val GIFT_ID_ARG = "gift_id"

        fun newInstance(giftId: Int): GiftDialogFragment {
            val instance = GiftDialogFragment()
            val args = Bundle()
            args.putInt(GIFT_ID_ARG, giftId)
            instance.arguments = args
            return instance
        }
    }

    @Inject lateinit var giftDao: SocialGiftDao

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Falls back to 0 when the argument is missing, and that 0 is then queried like any other
        // id.
        giftId = requireArguments().getInt(GIFT_ID_ARG, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogGiftBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released, because the fragment can
        // outlive its view.
        this._binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindGift()
        binding.closeButton.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        // Allowing state loss lets the dismiss go through even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    private suspend fun queryGift(giftId: Int): RemoteSocialGift? {
        // Moves only the DAO call off the main thread; the caller resumes on its own dispatcher
        // with the result.
        return withContext(Dispatchers.IO) {
            giftDao.queryGift(giftId)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindGift() {
        lifecycleScope.launch {
            val gift = queryGift(giftId)
            if (gift != null) {
                // The icon URL is built from the stored id rather than from a field of the loaded
                // gift.
                ImageLoader.loadImage(requireContext(), binding.giftIcon, ChatInitializer.giftIconUrl(giftId))
                binding.giftName.text = gift.giftName
                binding.giftPrice.text = "${gift.giftSendCur}金豆"
            }
        }
    }
}
