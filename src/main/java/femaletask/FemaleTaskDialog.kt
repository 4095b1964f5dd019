package femaletask

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.dialogs.femaletask.NewFemaleTaskPageModel
import dialog.DialogCallback

/**
 * The new host's task page: what she has earned, the withdraw threshold and the tasks, the
 * current one marked. Closing it runs the callback's action.
 */
class FemaleTaskDialog : DialogFragment() {

    private var callback: DialogCallback? = null

    companion object {
        private const val ARG_MODEL = "female_task"

        @JvmStatic
        fun newInstance(model: NewFemaleTaskPageModel): FemaleTaskDialog {
            return FemaleTaskDialog().apply { arguments = bundleOf(ARG_MODEL to model) }
        }
    }

    fun setCallback(callback: DialogCallback) {
        this.callback = callback
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val model = requireArguments().getParcelable<NewFemaleTaskPageModel>(ARG_MODEL)!!
        val tasks = model.taskList.map { task ->
            (if (task.current) "> " else "") + task.name + (if (task.done) " ✓" else "")
        }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.mainui_female_task_title, model.earned, model.withdrawThreshold))
            .setItems(tasks, null)
            .setPositiveButton(R.string.imi_common_button_ok) { _, _ -> callback?.onAction() }
            .create()
    }
}
