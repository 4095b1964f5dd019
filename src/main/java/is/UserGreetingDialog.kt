/*
 * Shows a full-width dialog that lists users fetched through GreetingViewModel, each with a
 * checkbox, and sends the ids of the checked users to sendGreetingList. onViewCreated registers
 * observers, builds the list and the submit handler, then starts the first fetch. The selection is
 * kept in each ChooseGreetingBean's checked flag: the row checkbox sets it and submit reads it. An
 * insufficient-balance signal from the view model opens an alert that offers recharge, and a send
 * result of true dismisses the dialog.
 */
package `is`

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.viewModels
import app.common.Logger
import app.common.TouchAreaExpander
import app.common.noFastClick
import app.dialog.CustomAlertDialog
import app.im.util.RechargeNavigator
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.ChooseGreetingBean
import com.welvidor.rongim.R
import com.welvidor.rongim.greeting.GreetingViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.DialogUserGreetingBinding
import resource.Resource
import image.ImageLoader

@AndroidEntryPoint
class UserGreetingDialog : BaseGreetingDialog() {

    private lateinit var binding: DialogUserGreetingBinding

    private val viewModel by viewModels<GreetingViewModel>()

    private lateinit var adapter: UserGreetingAdapter

    companion object {
        fun create(): UserGreetingDialog {
            return UserGreetingDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogUserGreetingBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start after the superclass has run, so the dialog window spans the
        // full screen width each time it is shown.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers come before the first request so its result reaches onUserListChanged, which
        // relies on the adapter created in setupViews.
        observeViewModel()
        setupViews()
        initClickEvent()
        viewModel.requestChooseGreetings()
    }

    private fun observeViewModel() {
        viewModel.greetingList.observe(viewLifecycleOwner, ::onUserListChanged)
        viewModel.insufficient.observe(viewLifecycleOwner, ::onInsufficientBalance)
        viewModel.greetingSuccessEvent.observe(viewLifecycleOwner, ::onGreetingSuccess)
    }

    private fun onUserListChanged(list: List<ChooseGreetingBean>) {
        adapter.setData(list)
    }

    private fun onInsufficientBalance(insufficient: Boolean?) {
        // The emitted value is ignored: any emission, including false or null, opens the alert.
        showInsufficientDialog()
    }

    private fun onGreetingSuccess(resource: Resource<Boolean>) {
        // Only data equal to true dismisses the dialog; false or null keeps it open.
        if (resource.data == true) {
            dismissAllowingStateLoss()
        }
    }

    private fun onSubmitClick(v: View) {
        submitSelection()
    }

    private fun setupViews() {
        setupRecycler()

    }

    private fun submitSelection() {
        // Checked flags are read from the beans, so off-screen selections count; with nothing
        // checked, an empty list is still sent as a new ArrayList.
        val userIdList = adapter.data.filter { it.checked }.map { it.userId }
        viewModel.sendGreetingList(ArrayList(userIdList))
    }

    private fun showInsufficientDialog() {
        CustomAlertDialog.Builder(requireContext())
            .setMessage("当前余额不足")
            .setNegativeButton("取消", null)
            .setPositiveButton("去充值", ::onRechargeClicked)
            .create().show()
    }

    private fun onRechargeClicked(dialogInterface: DialogInterface, which: Int) {
        // Navigating to recharge and dismissing the alert both run through noFastClick with the
        // pressed button's index.
        noFastClick(which) {
            RechargeNavigator.toRecharge()
            dialogInterface.dismiss()
        }
    }

    private fun initClickEvent() {
        binding.itemGreetingSubmit.setOnClickListener(::onSubmitClick)
    }

    private fun setupRecycler() {
        adapter = UserGreetingAdapter()
        binding.itemGreetingList.itemAnimator = null
        binding.itemGreetingList.adapter = adapter
    }

    inner class UserGreetingAdapter(
        list: List<ChooseGreetingBean> = arrayListOf()
    ) : BaseRecyclerAdapter<ChooseGreetingBean>(list) {
        override fun convert(holder: ViewHolder, position: Int, item: ChooseGreetingBean) {
            Logger.info(item.toString())

            val avatarIv = holder.getImageView(R.id.item_greeting_avatar)
            val selectCb = holder.getView(R.id.item_greeting_select) as CheckBox

            TouchAreaExpander.expandTouchDelegate(selectCb, 30)
            ImageLoader.load(avatarIv.context, avatarIv, item.avatar)
            // Recycled rows still hold the previous item's listener, so it is cleared before
            // isChecked is set; otherwise that item's flag would be overwritten, and the new
            // listener then mirrors taps into this item.
            selectCb.setOnCheckedChangeListener(null)
            selectCb.isChecked = item.checked

            selectCb.setOnCheckedChangeListener { buttonView, isChecked ->
                item.checked = isChecked
            }
        }

        override fun getLayoutRes(viewType: Int): Int {
            return R.layout.item_user_greeting
        }
    }


}
