/*
 * Shows the peer of a finished audio call and lets the user pick up to three impression chips
 * before submitting them. onCreate reads the call info from the intent, binds the peer header, and
 * then subscribes to the view model. The appraise list from the view model rebuilds the chip
 * group, and a successful upload result closes the page. The chip listeners and the submit handler
 * share checkedIdList, which holds the selected comment ids in the order they were checked.
 */
package com.welvidor.natives.ivp.audio.callend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.common.Logger
import app.pay.BaseRechargeActivity
import app.social.UserIdentityHelper
import com.google.android.material.chip.Chip
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.ivp.core.api.model.Appraise
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.natives.ivp.R
import com.welvidor.rongim.message.showAvatarBorder
import databinding.ActivityAudioImpressionBinding
import dialog.ConfirmDialogBuilder
import resource.Resource
import image.ImageLoader
import impression.AudioImpressionViewModel

/**
 * 通话结束后的印象评价页面
 */
@Deprecated("印象标签功能改为交友标签")
class AudioImpressionActivity : BaseRechargeActivity() {
    private lateinit var viewModel: AudioImpressionViewModel

    private lateinit var binding: ActivityAudioImpressionBinding

    // 通话信息
    private var callInfo: AudioCallInfo? = null

    /**
     * Selected comment ids, oldest first; the order matters because the first entry is the one
     * dropped when a fourth chip is checked.
     */
    private val checkedIdList = ArrayList<Int>()

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_impression)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        unLightStatusBar()
        ImmersionBar.with(this)
            .A2(false)
            .P0()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one written by start; if the extra is absent, callInfo stays null
        // and bindCallInfo skips the peer header.
        callInfo = intent.getParcelableExtra("CALL_INFO")
        Logger.i(callInfo.toString())

        viewModel = ViewModelProvider(this)[AudioImpressionViewModel::class.java]

        initTracking()
        bindCallInfo()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.appraiseList().observe(this, ::onAppraisesChanged)
        viewModel.uploadResult().observe(this, ::finishOnResult)
    }

    private fun initTracking() {
        ConfirmDialogBuilder.getInstance().attach(context)
    }

    private fun onAppraisesChanged(appraises: List<Appraise>?) {
        showAppraises(appraises)
    }

    /**
     * Only a result that carries data closes the page; a result with null data leaves the user
     * here to try again.
     */
    private fun finishOnResult(uploadResult: Resource<*>) {
        if (uploadResult.data != null) {
            finish()
        }
    }

    private fun showAppraises(appraises: List<Appraise>?) {
        if (appraises == null) return

        // Cleared first so each new list replaces the chips instead of appending to them, which
        // keeps chip positions equal to list indexes as onChipCheckedChanged assumes.
        binding.chipGroup.removeAllViews()
        for (appraise in appraises) {
            val chip = LayoutInflater.from(context).inflate(R.layout.audio_impression_chip, binding.chipGroup, false) as Chip
            chip.text = appraise.commentContent
            chip.setOnCheckedChangeListener { button, isChecked ->
                onChipCheckedChanged(appraise, appraises, button, isChecked)
            }
            binding.chipGroup.addView(chip)
        }
    }

    private fun onChipCheckedChanged(
        appraise: Appraise,
        appraises: List<Appraise>,
        chip: CompoundButton,
        isChecked: Boolean
    ) {
        Logger.i("isChecked: $isChecked, ${chip.text}")
        if (isChecked) {
            checkedIdList.add(appraise.commentId)
            // 最多选中 3 个，超出时取消最早选中的一个
            if (checkedIdList.size > 3) {
                val oldCheckedId = checkedIdList[0]
                checkedIdList.remove(oldCheckedId)
                // Finds the dropped id's chip by its index in appraises, since the chips were
                // added in that same order.
                appraises.forEachIndexed { index, dto ->
                    if (dto.commentId == oldCheckedId) {
                        val view = binding.chipGroup.getChildAt(index) as Chip
                        // This fires the listener again with isChecked false; that call's remove
                        // finds nothing, because the id is already gone.
                        view.isChecked = false
                    }
                }
            }
        } else {
            checkedIdList.remove(appraise.commentId)
        }
    }

    private fun bindCallInfo() {
        callInfo?.let {
            binding.nickname.text = it.peer!!.nickname
            ImageLoader.loadAvatar(context, binding.avatar, it.peer!!.avatar)

            val shouldFormatIdForAlias = !UserIdentityHelper.isCurrentAlias()
            val formattedId = UserIdentityHelper.formatId(it.peer!!.userId, shouldFormatIdForAlias)
            val friend = RemoteUserDao.getUser(formattedId)
            // The avatar border is drawn only when a user is found under the formatted id;
            // otherwise the border view is left as it is.
            if (friend != null) {
                binding.avatarSvga.showAvatarBorder(friend.cpLevel, shouldFormatIdForAlias)
            }
        }
        binding.close.setOnClickListener(::onCloseClick)
        binding.submit.setOnClickListener(::onSubmitClick)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onSubmitClick(view: View) {
        // Sends the ids in selection order; callInfo and its peer must be set, or the assertions
        // throw.
        viewModel.submitAppraise(callInfo!!.peer!!.userId.toString(), checkedIdList)
    }

    companion object {
        /**
         * Stores info under the same key that onCreate reads back.
         */
        fun start(context: Context, info: AudioCallInfo) {
            val intent = Intent(context, AudioImpressionActivity::class.java)
            intent.putExtra("CALL_INFO", info)
            context.startActivity(intent)
        }
    }
}
