/*
 * A screen listing users to greet. It reloads the list on every resume and passes each non-empty
 * result to a single-layout adapter. Both the greet-all button and an AudioGreetingEvent open
 * ConversationActivity in greeting-all mode. The button uses the view model's assistant user,
 * while the event uses the user it carries. EventBus registration is paired with onStart and
 * onStop, so events are handled only while the activity is started.
 */
package com.welvidor.natives.ivp.audio.greet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.conversation.media.BaseListAdapter
import app.databinding.AudioAliasGreetingBinding
import app.greet.factory.AudioGreetingEvent
import app.greet.factory.GreetingViewModel2
import app.pay.BaseRechargeActivity
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.natives.ivp.R
import com.welvidor.rongim.conversation.ConversationActivity
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioAliasGreetingActivity : BaseRechargeActivity() {

    private lateinit var binding: AudioAliasGreetingBinding

    lateinit var viewModel: GreetingViewModel2
    lateinit var adapter: GreetingAdapter

    private fun onGreetingListChanged(list: List<IMUser>) {
        // An empty result is ignored, so the adapter keeps showing its previous rows instead of
        // clearing them.
        if (list.isNotEmpty()) {
            adapter.updateList(list)
        }
    }

    private fun onGreetAllClick(view: View) {
        MobclickAgent.onEvent(context, "voice_greet_all_clicked")
        ConversationActivity.launch(this, viewModel.assistantUser, isGreetingAll = true)
    }

    private fun setupRecyclerView() {
        adapter = GreetingAdapter()
        binding.recyclerView.adapter = adapter
    }

    /**
     * Reads binding without assigning it here, so setContentViewByDataBinding must already have
     * set it, or the lateinit access throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(GreetingViewModel2::class.java)

        binding.viewModel = viewModel
        // The lifecycle owner lets layout expressions bound to viewModel follow its LiveData.
        binding.lifecycleOwner = this

        // The adapter must exist before the observer below can deliver a list, since
        // onGreetingListChanged uses the lateinit adapter.
        setupRecyclerView()

        viewModel.greetings.observe(this) { list -> onGreetingListChanged(list) }

        binding.btnGreetAll.setOnClickListener(::onGreetAllClick)

    }

    override fun onResume() {
        super.onResume()
        // Requests the list on every resume, so returning from a conversation refreshes it.
        viewModel.requestGreetings()
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, which keeps the calls balanced across
        // repeated start and stop cycles.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGreeting(event: AudioGreetingEvent) {
        ConversationActivity.launch(this, event.user, isGreetingAll = true)
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_alias_greeting)
    }

    class GreetingAdapter : BaseListAdapter<IMUser>() {
        override fun getItemLayoutId(viewType: Int): Int {
            // Every row uses this one layout whatever the viewType.
            return R.layout.item_audio_greeting
        }
    }

    companion object {
        /**
         * Starts the screen with no extras, so it takes all its data from the view model.
         */
        fun start(context: Context) {
            Intent(context, AudioAliasGreetingActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }
}
