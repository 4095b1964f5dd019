/*
 * Shows a full-width dialog anchored to the bottom of the screen, with six selectable user items
 * and a greet button. onViewCreated registers the observers, enlarges the close button's touch
 * area, wires the clicks, and only then asks the view model to load the list. Each loaded model is
 * bound to one item, and toggling that item writes the selection back onto the model. The greet
 * button sends that same list back to the view model. Closing and page errors both arrive as
 * view-model events that dismiss the dialog, and the binding is only valid between onCreateView
 * and onDestroyView.
 */
package app.greeting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import balance.BaseDialogFragment
import com.welvidor.ivp.core.api.model.GreetingModel
import com.welvidor.natives.ivp.mainpage.dialogs.newusergreet.GreetingItemView
import com.welvidor.natives.ivp.mainpage.dialogs.newusergreet.NewUserGreetingViewModel
import app.common.FastClickGuard
import app.common.TouchAreaExpander
import databinding.DialogNewUserGreetingBinding
import xiyuan.yiqizhumeng.com.R

class NewUserGreetingDialog : BaseDialogFragment() {

    companion object {

        fun create(): NewUserGreetingDialog {
            return NewUserGreetingDialog()
        }

    }

    private var binding: DialogNewUserGreetingBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView has cleared the binding.
     */
    private val tempBinding get() = binding!!
    private val viewModel: NewUserGreetingViewModel by viewModels()

    /**
     * Holds the last list passed to bindUsers; the item listeners mutate its models, so the greet
     * button sends the current selections.
     */
    private var greetings: List<GreetingModel> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogNewUserGreetingBinding.inflate(inflater, container, false)
        return tempBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from holding on to a destroyed view hierarchy.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.apply {
                // Window attributes are set in onStart because that is when the dialog's window is
                // in place; this makes the dialog full-width and bottom-aligned.
                attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    gravity = Gravity.BOTTOM
                }
                setWindowAnimations(R.style.imi_MobUserDialog_anim)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupCloseButton()
        initEvent()
        // The users observer is already registered here, so the loaded list reaches bindUsers.
        viewModel.loadNewUserList()
    }

    private fun observeViewModel() {
        viewModel.apply {
            // 新人列表数据变化
            users.observe(viewLifecycleOwner) {
                bindUsers(it)
            }

            // 剩余人数变化
            remainingCount.observe(viewLifecycleOwner) {
                showRemainingCount(it)
            }

            // 页面级错误
            pageErrorEvent.observe(viewLifecycleOwner) {
                // The == true check treats a null or false result the same way, so only true
                // dismisses.
                if (it.getContentIfNotHandled() == true) {
                    // Allowing state loss avoids an exception if the event arrives after the
                    // fragment's state has been saved.
                    dismissAllowingStateLoss()
                }
            }

            // 关闭事件
            dismissEvent.observe(viewLifecycleOwner) {
                if (it.getContentIfNotHandled() == true) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun bindItem(itemView: GreetingItemView, model: GreetingModel) {
        itemView.setUserInfo(model.user)
        itemView.setOnSelectedChangeListener {
            // This sets the flag on the same model instance that greetings holds.
            model.selected = it
        }
    }

    private fun bindUsers(users: List<GreetingModel>) {
        greetings = users
        tempBinding.apply {
            // The list must hold at least six entries, or this throws IndexOutOfBoundsException;
            // entries past the sixth are not shown but are still sent by greet.
            bindItem(item1, users[0])
            bindItem(item2, users[1])
            bindItem(item3, users[2])
            bindItem(item4, users[3])
            bindItem(item5, users[4])
            bindItem(item6, users[5])
        }
    }

    private fun initEvent() {
        tempBinding.apply {
            close.setOnClickListener {
                // The close button does not dismiss directly; the dismissEvent observer does it.
                viewModel.dismiss()
            }

            greet.setOnClickListener {
                if (!FastClickGuard.isFastDoubleClick(it.id)) {
                    viewModel.greetSelectedUsers(greetings)
                }
            }
        }
    }

    /**
     * 设置关闭按钮的扩展触摸区域
     */
    private fun setupCloseButton() {
        TouchAreaExpander.expandTouchDelegate(tempBinding.close, 50)
    }

    @SuppressLint("SetTextI18n")
    private fun showRemainingCount(count: Int) {
        // For example, a count of 3 makes the greet button read 剩余3人.
        tempBinding.greet.text = "剩余${count}人"
    }

}
