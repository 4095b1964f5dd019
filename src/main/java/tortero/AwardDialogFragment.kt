/*
 * Shows one award in a dialog. The award is read from the fragment arguments in onAttach, and once
 * the view exists, bindAward chooses between a coin display and a gift display. For a gift, the
 * DAO query runs on the IO dispatcher inside lifecycleScope, and the icon, name and price are then
 * written to the binding back on the main thread. Each requireBinding call relies on running
 * between onCreateView and onDestroyView, when the binding is set.
 */
package tortero

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import databinding.DialogTorteRoAwardBinding
import app.util.ChatInitializer
import com.welvidor.ivp.core.api.model.TorteRoAward
import com.welvidor.ivp.core.data.RemoteSocialGift
import com.welvidor.ivp.core.data.dao.SocialGiftDao
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import image.ImageLoader

@AndroidEntryPoint
class AwardDialogFragment : TorteRoBaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared so the fragment holds no
     * destroyed view hierarchy.
     */
    private var binding: DialogTorteRoAwardBinding? = null

    private lateinit var award: TorteRoAward

    @Inject
    lateinit var giftDao: SocialGiftDao

    /**
     * Shows the coin icon and the amount followed by the fixed currency text; for example,
     * multiNum 3000 prints 3000 before that text.
     */
    private fun showCoinAmount(multiNum: Int) {
        requireBinding().giftIcon.setImageResource(R.drawable.limited_task_award_coin)
        requireBinding().coinPrice.text = "${multiNum}金豆"
    }

    private fun bindAward() {
        // Award type 0 is a coin reward, any other type is a gift
        if (award.awardType == 0) {
            showCoinAmount(award.awardNum)
        } else {
            showGift(award.giftSn)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The !! throws when the argument is absent, so instances must come from newInstance.
        award = requireArguments().getParcelable(AWARD_KEY)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTorteRoAwardBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindAward()
        requireBinding().closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun requireBinding() = binding!!

    /**
     * Moves the DAO lookup off the main thread; the result is null when the DAO finds no gift for
     * the serial number.
     */
    private suspend fun queryGift2(giftSn: Int): RemoteSocialGift? =
        withContext(Dispatchers.IO) {
            giftDao.queryGift(giftSn)
        }

    @SuppressLint("SetTextI18n")
    private fun showGift(giftId: Int) {
        lifecycleScope.launch {
            val giftInfo = queryGift2(giftId)
            // When the lookup returns null, the icon, name and price keep their layout defaults;
            // the icon URL is built from giftId, not from the record.
            giftInfo?.run {
                ImageLoader.loadImage(
                    requireContext(),
                    requireBinding().giftIcon,
                    ChatInitializer.giftIconUrl(giftId)
                )
                requireBinding().giftName.text = giftName
                requireBinding().coinPrice.text = "${giftSendCur}金豆"
            }
        }
    }

    companion object {

        const val AWARD_KEY = "award"

        fun newInstance(
            award: TorteRoAward
        ): AwardDialogFragment {
            // The award travels in the arguments so that it survives fragment recreation and is
            // available again in onAttach.
            return AwardDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(AWARD_KEY, award)
                }
            }
        }
    }
}
