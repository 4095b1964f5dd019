package returnprize

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.common.bean.event.ReturnEvent

/** Shows the returning-user reward: its text and how many prizes it holds. */
class ReturnDialog : DialogFragment() {

    companion object {
        private const val KEY_DESC = "return_desc"
        private const val KEY_PRIZE_COUNT = "return_prize_count"

        @JvmStatic
        fun newInstance(returnEvent: ReturnEvent): ReturnDialog {
            return ReturnDialog().apply {
                arguments = bundleOf(
                    KEY_DESC to returnEvent.returnDesc,
                    KEY_PRIZE_COUNT to returnEvent.returnPrizeList.size,
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.mainui_return_title, args.getInt(KEY_PRIZE_COUNT)))
            .setMessage(args.getString(KEY_DESC))
            .setPositiveButton(R.string.imi_common_button_ok, null)
            .create()
    }
}
