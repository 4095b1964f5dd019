/*
 * Collects a new user's required profile during login: the user picks a gender, fills further
 * fields in a Compose panel shown only for the female choice, and submits. Click handlers and
 * picker dialogs push each choice into RequiredInfoViewModel, while LiveData observers bring back
 * the random avatar URL, random nickname, submit readiness, errors, loading state and save result.
 * The URL and nickname are cached in fields and sent with the submit call. A successful save
 * notifies ActivityStackManager, posts LoginSuccessEvent on EventBus and closes the screen.
 */
package com.welvidor.ivp.login.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import app.common.Logger
import app.common.JsonHelper
import app.common.noFastClick
import app.databinding.SexSettingBinding
import app.zalritec.BaseActivity
import app.zalritec.ZalriTecField
import app.zalritec.ZalriTecView
import app.zalritec.Gender
import app.im.util.ActivityStackManager
import app.im.util.DialogHelper2
import app.profile.PickerDialogs
import app.theme.AppTheme
import org.greenrobot.eventbus.EventBus
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.natives.ivp.common.bean.event.LoginSuccessEvent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class SexSettingActivity : BaseActivity() {

    /**
     * Set alongside each option's selected state; it starts as the male value, matching the panel
     * being hidden at start.
     */
    private var gender: String = "男"

    private lateinit var binding: SexSettingBinding

    /**
     * Created on first use, in observeViewModel. ViewModelProvider scopes it to this activity, so
     * it outlives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(RequiredInfoViewModel::class.java) }
    /**
     * Stays null if the activity was started without the EXTRA_PREVIOUS extra.
     */
    private var previousUserInfo: PreviousUserInfo? = null
    /**
     * Assigned in initZalriTecView before the panel can be clicked; the occupation picker reads
     * it.
     */
    private lateinit var jsonHelper: JsonHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntent()
        // Observers are registered before the random avatar and nickname loads start, so their
        // results reach onUrlChanged and onRandomNickChanged.
        observeViewModel()
        // Reads the lateinit binding, so setContentViewByDataBinding must already have run, or the
        // access throws.
        initView()
        initEvents()
        viewModel.loadRandomAvatar()
        viewModel.loadRandomNickname()
    }

    companion object {
        const val EXTRA_PREVIOUS = "previous"


        @JvmStatic
        fun start(context: Context, info: PreviousUserInfo) {
            val intent = Intent(context, SexSettingActivity::class.java)
            intent.putExtra(EXTRA_PREVIOUS, info)
            context.startActivity(intent)
        }
    }

    override fun setContentViewByDataBinding() {
        binding = SexSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun observeViewModel() {
        // 地址
        viewModel.avatarData.observe(this, ::onUrlChanged)
        // 随机昵称
        viewModel.nicknameData.observe(this, ::onRandomNickChanged)
        // 是否完成
        viewModel.canSubmitLiveData.observe(this, ::onCompleteChanged)
        // 错误信息
        viewModel.inviteCodeErrorLiveData.observe(this, ::onErrorMessage)
        // 加载状态
        viewModel.loading.observe(this, ::onLoadingChanged)
        // 保存成功
        viewModel.saveSuccessData.observe(this, ::onSaveSuccess)
    }

    private fun initView() {
        hideInfoPanel()
        // Confirm stays disabled until canSubmitLiveData emits true.
        disableConfirm()
        initZalriTecView()
    }

    private fun initZalriTecView() {
        jsonHelper = JsonHelper.getInstance().apply {
            init(context)
        }
        binding.infoPanel.setContent {
            AppTheme {
                ZalriTecView(
                    onItemClick = { type ->
                        when (type) {
                            ZalriTecField.AGE -> {
                                PickerDialogs.showAgePicker(this) { viewModel.updateAge(it) }
                            }

                            ZalriTecField.HEIGHT -> {
                                PickerDialogs.showHeightPicker(this) { viewModel.updateHeight(it) }
                            }

                            ZalriTecField.OCCUPATION -> {
                                PickerDialogs.showJobPicker(this, jsonHelper) { viewModel.updateOccupation(it) }
                            }

                            else -> {}
                        }
                    },
                    viewModel = viewModel,
                    onInvitationCodeChange = { inviteCode ->
                        viewModel.updateInviteCode(inviteCode)
                    },
                )
            }
        }
    }

    private fun initEvents() {
        binding.confirmButton.setOnClickListener {
            it.noFastClick { submitInfo() }
        }

        binding.manOption.setOnClickListener { selectMan() }

        binding.womanOption.setOnClickListener { selectWoman() }
    }

    /**
     * Marks the male option, clears the female one and hides the extra panel before telling the
     * view model.
     */
    private fun selectMan() {
        Logger.i("onClickMan isSelected: ${binding.manOption.isSelected}")
        gender = "男"
        if (!binding.manOption.isSelected) binding.manOption.isSelected = true
        if (binding.womanOption.isSelected) binding.womanOption.isSelected = false
        hideInfoPanel()
        viewModel.updateGender(Gender.MALE)
    }

    /**
     * Mirrors selectMan but shows the extra panel, so its fields are reachable only after choosing
     * female.
     */
    private fun selectWoman() {
        gender = "女"
        if (!binding.womanOption.isSelected) binding.womanOption.isSelected = true
        if (binding.manOption.isSelected) binding.manOption.isSelected = false
        showInfoPanel()
        viewModel.updateGender(Gender.FEMALE)
    }

    private fun submitInfo() {
        showLoading()
        // Sends the last cached avatar URL and nickname; each stays an empty string if its
        // LiveData has not emitted yet.
        viewModel.submitRequiredInfo(url, randomNick)
    }

    private var url: String = ""

    private var randomNick: String = ""

    private fun onUrlChanged(url: String) {
        this.url = url
    }

    private fun onRandomNickChanged(randomNick: String) {
        this.randomNick = randomNick
    }

    private fun onCompleteChanged(complete: Boolean) {
        if (complete) enableConfirm() else disableConfirm()
    }

    private fun onErrorMessage(errorMsg: String) {
        showError(errorMsg)
    }

    private fun onLoadingChanged(show: Boolean) {
        toggleLoading(show)
    }

    /**
     * A false value does nothing here; only true hides loading and leaves the screen.
     */
    private fun onSaveSuccess(success: Boolean) {
        if (success) {
            hideLoading()
            ActivityStackManager.onInfoSaved()
            // Posted before finish so listeners react to the completed login while this activity
            // is still closing.
            EventBus.getDefault().post(LoginSuccessEvent())
            finish()
        }
    }

    private fun disableConfirm() {
        binding.confirmButton.isEnabled = false
    }

    private fun enableConfirm() {
        binding.confirmButton.isEnabled = true
    }

    private fun hideInfoPanel() {
        binding.infoPanel.visibility = View.GONE
    }

    private fun showInfoPanel() {
        binding.infoPanel.visibility = View.VISIBLE
    }

    private fun initIntent() {
        previousUserInfo = intent?.getParcelableExtra(EXTRA_PREVIOUS)
    }

    private fun showError(s: String) {
        DialogHelper2.showSimpleDialog(this, s)
    }
}
