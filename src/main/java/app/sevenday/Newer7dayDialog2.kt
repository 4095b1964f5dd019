/*
 * A bottom-anchored, full-width dialog that shows one gift's icon, name and total value for a
 * given quantity. The gift id and count travel in the fragment arguments set by newInstance and
 * are read back in onAttach. The binding lives between onCreateView and onDestroyView. The icon
 * loads straight from the id, while the name and price come from a database lookup on the IO
 * dispatcher. Tapping the close button or anywhere on the root view dismisses the dialog.
 */
package app.sevenday

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.common.ScreenUtils
import app.common.TouchAreaExpander
import app.databinding.Newer7dayGiftDialogBinding
import com.welvidor.ivp.core.data.dao.SocialGiftDao
import com.welvidor.natives.ivp.sdk.R
import dagger.hilt.android.AndroidEntryPoint
import gift.parseGiftImageUrl
import image.ImageLoader
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import balance.BaseDialogFragment

@AndroidEntryPoint
class Newer7dayDialog2 : BaseGiftDialogFragment() {
    @Inject
    lateinit var giftDao: SocialGiftDao

    private var giftId: Int = 0
    private var giftNum: Int = 0

    private var binding: Newer7dayGiftDialogBinding? = null

    /**
     * requireArguments throws if the fragment was built without arguments, so it must be created
     * through newInstance. A missing key reads as 0.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        giftId = requireArguments().getInt(ARG_GIFT_ID)
        giftNum = requireArguments().getInt(ARG_GIFT_NUM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = Newer7dayGiftDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The window is sized here because the dialog window exists by onStart. Width is the full
     * screen width, height is a fixed dimension, and gravity keeps it at the bottom.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val params = window.attributes
            params.width = ScreenUtils.getScreenWidth(window.context)
            params.height = resources.getDimension(R.dimen.newer_7day_dialog_height).toInt()
            params.gravity = Gravity.BOTTOM
            window.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding().root.setOnClickListener { onRootClick(it) }
        TouchAreaExpander.expandTouchDelegate(requireBinding().close)
        requireBinding().close.setOnClickListener { onCloseClick(it) }

        loadGiftDetail()
    }

    private fun onRootClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * A gift id of zero or below skips both the icon and the lookup, so the name and value fields
     * stay as the layout defines them.
     */
    private fun loadGiftDetail() {
        if (giftId <= 0) return

        ImageLoader.loadImage(
            requireBinding().giftIcon.context,
            requireBinding().giftIcon,
            giftId.parseGiftImageUrl(),
        )

        // The query runs off the main thread, and the views are written after withContext returns
        // on the main dispatcher. A null gift leaves the fields untouched.
        lifecycleScope.launch {
            val gift = withContext(Dispatchers.IO) {
                giftDao.queryGift(giftId)
            }
            gift?.let {
                requireBinding().giftName.text = it.giftName
                // The shown value is the unit price times the count. For example, giftSendCur 20
                // with giftNum 3 displays 60.
                requireBinding().giftValue.text = "价值${(it.giftSendCur * giftNum)}金豆"
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView. Outside that window the binding is null
     * and this throws.
     */
    private fun requireBinding(): Newer7dayGiftDialogBinding {
        return binding!!
    }

    companion object {
        private const val ARG_GIFT_ID = "gift_id"
        private const val ARG_GIFT_NUM = "gift_num"

        /**
         * Packs the id and count under the keys that onAttach reads back.
         */
        fun newInstance(giftId: Int, giftNum: Int): Newer7dayDialog2 {
            return Newer7dayDialog2().apply {
                arguments = bundleOf(
                    ARG_GIFT_ID to giftId,
                    ARG_GIFT_NUM to giftNum,
                )
            }
        }
    }
}
