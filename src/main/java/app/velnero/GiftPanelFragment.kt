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
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.audiocall.BaseAudioCallFragment
import app.dialog.DialogUtils
import app.network.ApiObserver
import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.IMSendGiftResponse
import com.welvidor.ivp.core.data.dao.AppDatabase
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.RemoteSocialGift
import gift.GiftSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The gift panel of a call screen: the gifts the app has cached, one of which is picked and sent
 * to the call's peer. A sent gift plays on the call screen; a
 * balance too low for it asks for a recharge.
 */
class GiftPanelFragment : Fragment() {

    private lateinit var callInfo: AudioCallInfo
    private var lightMode = false
    private var selectedGift: RemoteSocialGift? = null
    private lateinit var giftRow: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        callInfo = requireNotNull(args.getParcelable(CALL_INFO))
        lightMode = args.getBoolean(LIGHT_MODE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        giftRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val send = TextView(context).apply {
            text = "赠送"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#FFFF9800"))
            setPadding(32, 16, 32, 16)
            setOnClickListener { sendSelectedGift() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(HorizontalScrollView(context).apply { addView(giftRow) })
            addView(send)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            val gifts = withContext(Dispatchers.IO) {
                AppDatabase.getInstance(requireContext()).socialGiftDao.getGiftList()
            }
            // Hidden gifts are not offered.
            gifts.filter { !it.hide }.forEach(::addGiftView)
        }
    }

    private fun addGiftView(gift: RemoteSocialGift) {
        giftRow.addView(TextView(requireContext()).apply {
            text = "${gift.giftName}\n${gift.giftSendCur}"
            gravity = Gravity.CENTER
            setTextColor(if (lightMode) Color.BLACK else Color.WHITE)
            setPadding(24, 16, 24, 16)
            setOnClickListener { select(gift, this) }
        })
    }

    private fun select(gift: RemoteSocialGift, view: View) {
        selectedGift = gift
        for (i in 0 until giftRow.childCount) {
            giftRow.getChildAt(i).isSelected = false
            giftRow.getChildAt(i).setBackgroundColor(Color.TRANSPARENT)
        }
        view.isSelected = true
        view.setBackgroundColor(Color.parseColor("#55FF9800"))
    }

    /**
     * Sends one of the picked gift to the peer, as the chat's gift panel does (GiftSender); the
     * server shows it in the peer's call. With none picked nothing is sent.
     */
    fun sendSelectedGift() {
        val gift = selectedGift ?: return
        GiftSender.send(ServiceProvider.imService(), callInfo.peer!!.userId.toString(), gift.giftSn.toString(), 1)
            .subscribe(object : ApiObserver<IMSendGiftResponse>() {
                override fun onNext(data: IMSendGiftResponse) {
                    when (data.result) {
                        0 -> (parentFragment as? BaseAudioCallFragment)?.updateCallStatus(gift.giftSn)
                        1 -> if (isAdded) DialogUtils.showBalanceInsufficientDialog(requireContext(), "取消")
                    }
                }
            })
    }

    companion object {
        private const val CALL_INFO = "CALL_INFO"
        private const val LIGHT_MODE = "light_mode"

        fun newInstance(callInfo: AudioCallInfo, lightMode: Boolean): GiftPanelFragment =
            GiftPanelFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CALL_INFO, callInfo)
                    putBoolean(LIGHT_MODE, lightMode)
                }
            }
    }
}
