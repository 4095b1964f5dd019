/*
 * Shows a conversation list limited to the out-of-room greeting type under a toolbar whose back
 * arrow finishes a GreetingActivity host. onCreateView inflates the data-bound layout and keeps
 * the binding. onViewCreated then wires the toolbar and attaches the child list, and both of those
 * steps need the binding to exist first.
 */
package `is`

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.base.BaseFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.rongim.R
import com.welvidor.rongim.greeting.GreetingActivity
import conversation.ConversationListFragment
import conversation.ConversationType
import databinding.FragmentGreetingListBinding

@Route(path = "/rong/fragment/greeting_list")
class GreetingListFragment : BaseFragment() {

    private lateinit var binding: FragmentGreetingListBinding

    companion object {
        fun newInstance(): GreetingListFragment = GreetingListFragment()
    }

    /**
     * Does nothing when another activity hosts this fragment or when it is detached and activity
     * is null.
     */
    fun dismiss(){
        if(activity is GreetingActivity){
            (activity as GreetingActivity).finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_greeting_list, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        setupToolbar()
        addChildFragment()
    }

    private fun addChildFragment(){
        val type = ConversationType.OUT_ROOM_GREETING

        // The enum's raw value is passed, so the child list receives the type as a plain value.
        val fragment = ConversationListFragment.newInstance(type.value)

        childFragmentManager.u()
            .y(R.id.greeting_list_container, fragment)
            .n()
    }

    private fun setupToolbar(){
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
    }
}
