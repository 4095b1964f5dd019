/*
 * Shows a call screen's gift panel and relays the user's choices to CallGiftViewModel. The Hilt
 * base class injects the view-model factory on attach, and the view model is then built lazily
 * from it and the fragment arguments. The views are made in code. Observers set up in
 * onViewCreated rebuild the gift row, reload the backpack, remove gifts, pass played gifts to the
 * enclosing call fragment, and open the WeChat dialog. select stores the tapped gift for the send
 * button and moves the highlight to it.
 */
package app.velnero

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.audiocall.BaseAudioCallFragment
import app.gift.svga.WxGiftDialogFragment
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.rongim.gift.SocialGift
import javax.inject.Inject

/**
 * The gift panel of a call screen: the gifts [CallGiftViewModel] lists for the call's peer (the
 * catalogue, her WeChat gift if she has one, and the backpack's gifts), one of which is picked and
 * sent to her. A sent gift plays on the call screen; a WeChat gift shows the id it hands over.
 */
class GiftPanelFragment : HiltGiftPanelFragment() {

    /**
     * Set by the members injector during onAttach, before any view-model access reads it; reading
     * it earlier throws, as with any lateinit.
     */
    @Inject
    lateinit var factory: CallGiftViewModel.CallGiftViewModelFactory

    /**
     * Created on first access, from the injected factory, this fragment and the arguments set in
     * newInstance.
     */
    private val viewModel: CallGiftViewModel by viewModels {
        CallGiftViewModel.provideFactory(factory, this, arguments)
    }

    /**
     * Holds one view per gift; each state update rebuilds it, and select scans it to clear the old
     * highlight.
     */
    private lateinit var giftRow: LinearLayout

    /**
     * The send button sends whichever gift select last stored in the view model.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        giftRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val send = TextView(context).apply {
            text = "赠送"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#FFFF9800"))
            setPadding(32, 16, 32, 16)
            setOnClickListener { viewModel.sendSelectedGift() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(HorizontalScrollView(context).apply { addView(giftRow) })
            addView(send)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each state clears the row and adds the infoList gifts, then the storeList ones, so any
        // highlight from select goes with the old views.
        viewModel.giftStateData.observe(viewLifecycleOwner) { state ->
            giftRow.removeAllViews()
            (state.infoList + state.storeList).forEach(::addGiftView)
        }
        // A backpack gift sent: the backpack is read again, and a used-up gift leaves the row.
        viewModel.selectedGiftData.observe(viewLifecycleOwner) { viewModel.loadStoreGifts() }
        viewModel.wxGiftData.observe(viewLifecycleOwner, viewModel::removeGift)
        // When this panel is not inside a BaseAudioCallFragment, the safe cast gives null and the
        // event is dropped.
        viewModel.getPlayGiftEvent().observe(viewLifecycleOwner) { giftId ->
            (parentFragment as? BaseAudioCallFragment)?.updateCallStatus(giftId)
        }
        // A null or empty id opens nothing; a missing call info or peer gives an empty nickname.
        viewModel.searchTextData.observe(viewLifecycleOwner) { weiXin ->
            if (!weiXin.isNullOrEmpty()) {
                val peer = requireArguments().getParcelable<AudioCallInfo>(CALL_INFO)?.peer
                WxGiftDialogFragment.newInstance(peer?.nickname.orEmpty(), weiXin).show(childFragmentManager, null)
            }
        }
        viewModel.updateLightMode()
    }

    private fun addGiftView(gift: SocialGift) {
        giftRow.addView(TextView(requireContext()).apply {
            // A backpack gift shows its count under its name, for example "×3" for storeNum 3; any
            // other gift shows its price.
            text = "${gift.name}\n${if (gift.store) "×${gift.storeNum}" else gift.price}"
            gravity = Gravity.CENTER
            setTextColor(if (gift.lightMode) Color.BLACK else Color.WHITE)
            setPadding(24, 16, 24, 16)
            setOnClickListener { select(gift, this) }
        })
    }

    /**
     * Only the tapped view stays highlighted, because every child of the row is cleared first.
     */
    private fun select(gift: SocialGift, view: View) {
        viewModel.selectedGift = gift
        for (i in 0 until giftRow.childCount) {
            giftRow.getChildAt(i).isSelected = false
            giftRow.getChildAt(i).setBackgroundColor(Color.TRANSPARENT)
        }
        view.isSelected = true
        // The send button's orange with a low alpha byte, so the highlight is translucent.
        view.setBackgroundColor(Color.parseColor("#55FF9800"))
    }

    companion object {
        private const val CALL_INFO = "CALL_INFO"
        private const val LIGHT_MODE = "light_mode"

        /**
         * Both values travel in the arguments: the call info gives the peer's nickname for the
         * WeChat dialog, and the whole bundle is handed to provideFactory.
         */
        fun newInstance(callInfo: AudioCallInfo, lightMode: Boolean): GiftPanelFragment =
            GiftPanelFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CALL_INFO, callInfo)
                    putBoolean(LIGHT_MODE, lightMode)
                }
            }
    }
}
