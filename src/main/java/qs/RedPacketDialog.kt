package qs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.common.FastClickGuard
import app.network.ApiObserver
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import com.welvidor.ivp.core.api.model.GrabRedPacketResponse
import com.welvidor.rongim.redpacket.RedPacketInfo
import com.welvidor.rongim.redpacket.grab.GrabRedPacketResultActivity
import databinding.DialogRedPacketBinding
import image.ImageLoader
import redpacket.RED_PACKET_KEY

/**
 * A chat room red packet not yet grabbed: the sender and the wishes, and the button that grabs it.
 * A grab that succeeds opens the result screen as a fresh grab; a refused one (taken already, none
 * left) shows the backend's message.
 */
class RedPacketDialog : DialogFragment() {

    private lateinit var binding: DialogRedPacketBinding

    private val info: RedPacketInfo
        get() = requireArguments().getParcelable(RED_PACKET_KEY)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogRedPacketBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImageLoader.loadAvatar(context, binding.senderAvatar, info.senderAvatar)
        binding.senderNameText.text = info.senderNickname
        binding.wishesText.text = info.wishes
        binding.closeButton.setOnClickListener { dismiss() }
        binding.openButton.setOnClickListener {
            if (!FastClickGuard.isFastDoubleClick(it.id)) {
                grab()
            }
        }
    }

    private fun grab() {
        ServiceProvider.getAudioService()
            .snatchRedPacket(ServiceProvider.createRequestBody(hashMapOf<String, Any>("unisn" to info.packetId)))
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<GrabRedPacketResponse>() {
                override fun onNext(data: GrabRedPacketResponse) {
                    val context = context ?: return
                    GrabRedPacketResultActivity.start(context, info, false)
                    dismissAllowingStateLoss()
                }
            })
    }

    companion object {
        fun create(info: RedPacketInfo): RedPacketDialog = RedPacketDialog().apply {
            arguments = Bundle().apply { putParcelable(RED_PACKET_KEY, info) }
        }
    }
}
