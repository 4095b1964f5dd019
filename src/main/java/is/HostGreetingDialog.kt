/*
 * Shows a non-cancelable dialog where the user picks recipients from a list fetched through
 * GreetingViewModel, types one message and sends it to the checked users. onViewCreated wires
 * observers, the list and the click handlers, then starts the first fetch, and each list result is
 * handed to the adapter. The selection lives in each ChooseGreetingBean's checked flag: the row
 * checkbox writes it and submit reads it. The dialog closes from the close button or when a send
 * result carries true.
 */
package `is`

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.viewModels
import app.common.Logger
import app.common.ToastUtils
import app.common.TouchAreaExpander
import balance.BaseDialogFragment
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.ChooseGreetingBean
import com.welvidor.rongim.R
import com.welvidor.rongim.greeting.GreetingViewModel
import databinding.DialogHostGreetingBinding
import resource.Resource
import image.ImageLoader

class HostGreetingDialog : BaseDialogFragment() {

    private lateinit var binding: DialogHostGreetingBinding

    private val viewModel by viewModels<GreetingViewModel>()

    private lateinit var adapter: HostGreetingAdapter

    companion object {
        fun create(): HostGreetingDialog {
            return HostGreetingDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogHostGreetingBinding.inflate(inflater)
        // Back presses and outside touches cannot close it, so only the close button or a
        // successful send dismisses it.
        isCancelable = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before the first request so its result has a listener;
        // onGreetingListChanged relies on the adapter that setupViews creates.
        observeViewModel()
        setupViews()
        initClickEvent()
        viewModel.requestChooseGreetings()
    }

    private fun observeViewModel() {
        viewModel.greetingList.observe(viewLifecycleOwner, ::onGreetingListChanged)
        viewModel.greetingSuccessEvent.observe(viewLifecycleOwner, ::onGreetingSuccess)
    }

    private fun onGreetingListChanged(list: List<ChooseGreetingBean>) {
        adapter.setData(list)
    }

    private fun onGreetingSuccess(resource: Resource<Boolean>) {
        // Only an explicit true closes the dialog; false or null data leaves it open so the user
        // can try again.
        if (resource.data == true) {
            dismissAllowingStateLoss()
        }
    }

    private fun onRefreshClick(v: View) {
        // Refresh asks for page 1 explicitly, and its result arrives through onGreetingListChanged
        // like the first load.
        viewModel.requestChooseGreetings(page = 1)
    }

    private fun onSubmitClick(v: View) {
        submitGreeting()
    }

    private fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }

    private fun setupViews() {
        setupRecycler()
        TouchAreaExpander.expandTouchDelegate(binding.itemGreetingClose, 40)
    }

    private fun initClickEvent() {
        binding.itemGreetingRefresh.setOnClickListener(::onRefreshClick)
        binding.itemGreetingSubmit.setOnClickListener(::onSubmitClick)
        binding.itemGreetingClose.setOnClickListener(::onCloseClick)
    }

    private fun setupRecycler() {
        adapter = HostGreetingAdapter()
        binding.itemGreetingList.itemAnimator = null
        binding.itemGreetingList.adapter = adapter
    }

    private fun submitGreeting() {
        // Whitespace is trimmed first, so a message of only spaces counts as empty: the toast
        // shows and nothing is sent.
        val text = binding.itemGreetingMessage.text.trim().toString()
        if (text.isEmpty()) {
            ToastUtils.showToast("输入内容不能为空")
            return
        }

        // Recipients come from the beans rather than the views, so rows scrolled off screen keep
        // their selection; with three items where the first and third are checked, their two
        // userIds are sent in list order.
        val userIdList = adapter.data.filter { it.checked }.map { it.userId }
        viewModel.sendGreetingMessage(text, userIdList)
    }

    inner class HostGreetingAdapter(
        list: List<ChooseGreetingBean> = arrayListOf()
    ) : BaseRecyclerAdapter<ChooseGreetingBean>(list) {
        override fun convert(holder: ViewHolder, position: Int, item: ChooseGreetingBean) {
            Logger.info(item.toString())

            val avatarIv = holder.getImageView(R.id.item_greeting_avatar)
            val selectCb = holder.getView(R.id.item_greeting_select) as CheckBox
            val nicknameTv = holder.getTextView(R.id.item_greeting_nickname)

            TouchAreaExpander.expandTouchDelegate(selectCb, 30)
            ImageLoader.load(avatarIv.context, avatarIv, item.avatar)
            // Rows are recycled, so the old listener is removed before isChecked is set; otherwise
            // setting the state would fire the previous item's listener and overwrite that item's
            // flag.
            selectCb.setOnCheckedChangeListener(null)
            selectCb.isChecked = item.checked
            nicknameTv.text = item.nickname

            selectCb.setOnCheckedChangeListener { buttonView, isChecked ->
                item.checked = isChecked
            }
        }

        override fun getLayoutRes(viewType: Int): Int {
            return R.layout.item_host_greeting
        }
    }


}
