/*
 * Shows a task dialog. newInstance packs the finish flag, award list, task name and task type into
 * arguments, onAttach reads them back, and onViewCreated fills the hint, the award list and the
 * action button. Tapping an award opens the award dialog on the child fragment manager. The host
 * reacts to the action button through the onTypeClick and onFinishAction properties. These are not
 * arguments, so they are null unless set on the current instance. Between onStart and onStop the
 * fragment is registered on the default EventBus and copies countdown text into its view.
 */
package tortero

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import common.CountdownTimer
import app.common.noFastClick
import app.databinding.DialogOtherTorteRoBinding
import balance.BaseDialogFragment
import com.welvidor.ivp.core.api.model.TorteRoAward
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TorteRoDialogFragment2 : BaseDialogFragment() {

    private var binding: DialogOtherTorteRoBinding? = null

    private var taskFinished = false

    private var awards = arrayListOf<TorteRoAward>()

    private var taskName: String = ""

    private var taskType = 0

    /**
     * Called with taskType when the button of a finished task is tapped.
     */
    var onTypeClick: ((Int) -> Unit)? = null

    /**
     * Called only from the button of an unfinished type 2 task.
     */
    var onFinishAction: (() -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Without arguments the defaults stay: not finished, no awards, empty name, type 0.
        arguments?.run {
            taskFinished = getBoolean(TASK_FINISHED_KEY)
            // A missing list becomes an empty list, so the adapter never receives null.
            awards = getParcelableArrayList(AWARD_LIST_KEY) ?: arrayListOf()
            taskName = getString(TASK_NAME_KEY) ?: ""
            taskType = getInt(TASK_TYPE_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogOtherTorteRoBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        countdownTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop. Events posted while the dialog is stopped are not
        // delivered, and because onStart follows onViewCreated, the binding exists whenever an
        // event arrives.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupContent()
        initEvent()
    }

    private var countdownTimer: CountdownTimer? = null

    private fun initEvent() {
        requireBinding().close.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun requireBinding() = binding!!

    private fun setupContent() {
        requireBinding().taskHint.text = taskName
        val adapter = TorteRoAwardAdapter(awards, firstRechargeTask = false)
        // Reads the item from the adapter's data at the tapped position. Using
        // childFragmentManager ties the award dialog to this dialog.
        adapter.setOnItemClickListener { _, position ->
            showAwardDialog(childFragmentManager, adapter.data[position])
        }
        requireBinding().awardList.adapter = adapter
        // A finished task always shows the claim button, whatever its type, and forwards taskType
        // to the host.
        if (taskFinished) {
            requireBinding().actionButton.text = "领取"
            requireBinding().actionButton.setOnClickListener {
                it.noFastClick {
                    onTypeClick?.invoke(taskType)
                }
            }
        } else {
            // An unfinished type 2 hands off to onFinishAction, and types 3 to 5 only close the
            // dialog. Any other type, for example 0, leaves the button with its layout text and no
            // listener.
            when (taskType) {
                2 -> {
                    requireBinding().actionButton.text = "立即开通"
                    requireBinding().actionButton.setOnClickListener {
                        it.noFastClick {
                            onFinishAction?.invoke()
                        }
                    }
                }
                3, 4, 5 -> {
                    requireBinding().actionButton.text = "快去解锁"
                    requireBinding().actionButton.setOnClickListener {
                        it.noFastClick {
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, whichever thread posted it, so the
     * TextView can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncCountdownTimber(event: SyncCountdownTimberEvent) {
        requireBinding().countdown.text = event.timeString
    }

    companion object {
        fun newInstance(
            taskFinish: Boolean,
            awardList: ArrayList<TorteRoAward>,
            taskName: String,
            taskType: Int,
        ): TorteRoDialogFragment2 {
            return TorteRoDialogFragment2().apply {
                arguments = Bundle().apply {
                    putBoolean(TASK_FINISHED_KEY, taskFinish)
                    putParcelableArrayList(AWARD_LIST_KEY, awardList)
                    putString(TASK_NAME_KEY, taskName)
                    putInt(TASK_TYPE_KEY, taskType)
                }
            }
        }

        const val TASK_FINISHED_KEY = "task_finished"

        const val AWARD_LIST_KEY = "award_list"

        const val TASK_NAME_KEY = "task_name"

        const val TASK_TYPE_KEY = "task_type"
    }
}
