/*
 * Shows one sent group greeting. The header comes from the current user's avatar and nickname, and
 * the body comes from the detail model the view model publishes. start puts the message id into
 * the intent under "message_id". Each detail emission rebinds the text and counts and builds a new
 * target adapter whose clicks open that target's social profile.
 */
package com.welvidor.rongim.greeting.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import chat.groupgreet.GroupGreetBaseActivity
import chat.groupgreet.GroupGreetDetailAdapter
import chat.groupgreet.GroupGreetDetailViewModel
import app.common.Logger
import image.ImageLoader
import app.social.UserStore
import chat.ui.navigateToSocialProfile
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityGroupGreetDetailBinding

@AndroidEntryPoint
class GroupGreetDetailActivity : GroupGreetBaseActivity() {

    companion object {
        fun start(context: Context, msgId: String) {
            val intent = Intent(context, GroupGreetDetailActivity::class.java)
            intent.putExtra("message_id", msgId)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityGroupGreetDetailBinding

    val viewModel: GroupGreetDetailViewModel by viewModels()

    override fun setContentViewByDataBinding() {
        binding = ActivityGroupGreetDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        observeViewModel()
    }

    fun observeViewModel() {
        viewModel.detail.observe(this, ::onModelChanged)
    }

    fun initView() {
        binding.toolbar.setNavigationOnClickListener(::onBackClick)

        UserStore.getUser().apply {
            ImageLoader.loadImage(context, binding.avatar, avatarUrl)
            binding.titleText.text = "${nickName}的群招呼"
        }
    }

    private fun onBackClick(v: View) = finish()

    private fun onModelChanged(model: GroupGreetHistoryModel) = bindModel(model)

    /**
     * Uses the model captured when the adapter was bound, so a position maps into the same list
     * the adapter shows.
     */
    private fun onTargetItemClick(model: GroupGreetHistoryModel, view: View, position: Int) {
        val userId = model.list[position].userId
        try {
            // userId is a string. A non-numeric value makes toInt throw, and that is caught and
            // logged, as is any exception from the navigation call.
            navigateToSocialProfile(userId.toInt())
        } catch (e: Exception) {
            Logger.e("invalid userId: $userId")
        }
    }

    private fun bindModel(model: GroupGreetHistoryModel) {
        binding.contentText.text = model.content
        binding.timeText.text = model.time
        val toCount = model.list.size
        // For example, five targets with two that have hasReply set give the text 发出5人，回复2人.
        val repliedCount = model.list.count { it.hasReply }
        binding.countText.text = "发出${toCount}人，回复${repliedCount}人"
        // Each emission sets a new adapter instead of updating the existing one.
        binding.targetList.adapter = GroupGreetDetailAdapter(model.list).apply {
            setOnItemClickListener { view, position -> onTargetItemClick(model, view, position) }
        }
    }
}
