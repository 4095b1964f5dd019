package permission

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.welvidor.natives.ivp.R

/**
 * Explains why calls need the microphone and camera. The positive button runs the listener, which
 * asks for the permissions and dismisses the dialog; the dialog stays until then.
 */
class PermissionGuideDialog : DialogFragment() {

    private var listener: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(): PermissionGuideDialog = PermissionGuideDialog()
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.mainui_permission_title)
            .setMessage(R.string.mainui_permission_message)
            .setPositiveButton(R.string.mainui_permission_allow, null)
            .setNegativeButton(R.string.imi_common_button_cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener?.invoke() }
        }
        return dialog
    }
}
