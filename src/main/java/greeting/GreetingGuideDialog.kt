package greeting

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.im.util.ActivityStackManager
import com.welvidor.natives.ivp.R

/** Asks the host to set up a greeting; the positive button opens the custom greeting screen. */
class GreetingGuideDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): GreetingGuideDialog = GreetingGuideDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.mainui_greeting_guide)
            .setPositiveButton(R.string.mainui_greeting_guide_go) { _, _ ->
                ActivityStackManager.startGreetingUpload()
            }
            .setNegativeButton(R.string.imi_common_button_cancel, null)
            .create()
    }
}
