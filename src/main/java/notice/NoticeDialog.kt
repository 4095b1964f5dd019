package notice

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.welvidor.natives.ivp.R

/** The daily notice of the main page; confirming closes it and runs the confirm action. */
class NoticeDialog : DialogFragment() {

    private var onConfirm: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(): NoticeDialog = NoticeDialog()
    }

    fun setOnConfirm(action: () -> Unit) {
        onConfirm = action
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.mainui_notice_title)
            .setMessage(R.string.mainui_notice_message)
            .setPositiveButton(R.string.imi_common_button_ok) { _, _ ->
                onConfirm?.invoke()
            }
            .create()
    }
}
