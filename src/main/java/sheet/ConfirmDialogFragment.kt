/*
 * Dialog fragment showing the ConfirmDialogBinding layout and forwarding taps on btnConfirm to an
 * OnConfirmListener set through setOnConfirmListener.
 */
package sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import balance.BaseDialogFragment
import databinding.ConfirmDialogBinding

class ConfirmDialogFragment : BaseDialogFragment() {

    companion object {
        fun create(): ConfirmDialogFragment {
            return ConfirmDialogFragment()
        }
    }

    private var listener: OnConfirmListener? = null
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var binding: ConfirmDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Skipped when the fragment has no dialog.
        dialog?.setCanceledOnTouchOutside(false)
        binding = ConfirmDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.btnConfirm.setOnClickListener {
            // The listener is read at tap time, so it can be set after the view exists; with none
            // set the tap does nothing.
            listener?.onConfirm()
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
