/*
 * Collects a gender and an age, and shows a nickname, then submits them through
 * RequiredInfoViewModel, seeding the form from a PreviousUserInfo passed in the intent. onCreate
 * reads the extra first, then observes the save result, then wires the views, so the selection
 * taken from the extra is applied before any click listeners exist. Submit stays disabled until a
 * gender is chosen, and choosing female shows a confirmation dialog before submitting. When the
 * save result arrives, a female user goes to the profile detail page, anyone else is reported to
 * ActivityStackManager, and the screen closes either way.
 */
package com.welvidor.ivp.login.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.common.Logger
import app.dialog.CustomAlertDialog
import app.zalritec.BaseDataBindingActivity
import app.im.util.ActivityStackManager
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.login.R
import com.welvidor.natives.ivp.profile.ProfileDetailActivity
import dagger.hilt.android.AndroidEntryPoint
import fn.ActivityRequiredInfoBinding
import kotlin.jvm.JvmStatic
import androidx.databinding.DataBindingUtil

/**
 * 设置必要的资料
 *
 * 点击“提交”，根据以下情况来决定下一个页面：
- 【性别】为女  女嘉宾资料
 */
@AndroidEntryPoint
@Deprecated(message = "use SexSettingActivity instead")
class RequiredInfoActivity : BaseDataBindingActivity() {

    companion object {
        private const val EXTRA_PREVIOUS_USER_INFO = "previous"

        @JvmStatic
        fun start(context: Context, info: PreviousUserInfo) {
            val starter = Intent(context, RequiredInfoActivity::class.java)
            starter.putExtra(EXTRA_PREVIOUS_USER_INFO, info)
            context.startActivity(starter)
        }
    }

    private val viewModel: RequiredInfoViewModel by lazy {
        ViewModelProvider(this)[RequiredInfoViewModel::class.java]
    }

    private var previousUserInfo: PreviousUserInfo? = null
    private var avatar = ""
    private var nickname = ""
    private var gender = ""
    /**
     * Starts at -1, but initView overwrites it with the slider's current value, so a submit sends
     * a whole number; 25.7 becomes 25 because toInt truncates.
     */
    private var sliderValue: Int = -1
    private var selectedGender: String = ""

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_required_info)
    }

    private lateinit var binding: ActivityRequiredInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned by setContentViewByDataBinding before this
        // line, or the access throws.
        binding.viewModel = viewModel

        initIntent()
        observeSaveResult()
        initView()
    }

    private fun initIntent() {
        previousUserInfo = intent?.getParcelableExtra(EXTRA_PREVIOUS_USER_INFO)
        previousUserInfo?.let {
            avatar = it.avatar
            gender = it.gender
            nickname = it.nickname
        }
        // Without an avatar from the extra, a random one is requested; a missing extra leaves all
        // three strings empty.
        if (avatar.isEmpty()) {
            viewModel.loadRandomAvatar()
        }
        if (gender.isNotEmpty()) {
            selectedGender = gender
            // Any non-empty gender other than 男 is treated as female.
            if (selectedGender == "男") {
                selectMale()
            } else {
                selectFemale()
            }
        } else {
            // With no gender from the extra, submit stays disabled until selectMale or
            // selectFemale enables it.
            disableSubmit()
        }
        // A known nickname is shown and the info panel is hidden; observeNickname then skips
        // loading a random one.
        if (nickname.isNotEmpty()) {
            nicknameText = nickname
            binding.nicknameInput.setText(nickname)
            binding.infoPanel.visibility = View.GONE
        }
    }

    private fun initView() {
        binding.maleView.setOnClickListener { selectMale() }
        binding.femaleView.setOnClickListener { selectFemale() }
        binding.submitButton.setOnClickListener {
            if (selectedGender == "女") {
                showFemaleDialog()
            } else {
                submitRequiredInfo()
            }
        }
        setSliderValue(binding.slider.value)
        binding.slider.addOnChangeListener { _, value, _ -> setSliderValue(value) }
        observeNickname()
    }

    private fun observeNickname() {
        viewModel.nicknameData.observe(this) {
            onNicknameChanged(it)
        }
        // Only runs when the extra gave no nickname; the loaded value arrives through nicknameData
        // and overwrites the input text.
        if (nickname.isEmpty()) {
            viewModel.loadRandomNickname()
        }
    }

    private var nicknameText = ""
    private fun onNicknameChanged(nickname: String) {
        nicknameText = nickname
        binding.nicknameInput.setText(nickname)
    }

    private fun selectMale() {
        Logger.i("onClickMan isSelected: ${binding.maleView.isSelected}")
        selectedGender = "男"
        // Selected flags are written only when they change, and the other view is cleared, keeping
        // the two choices exclusive.
        if (!binding.maleView.isSelected) {
            binding.maleView.isSelected = true
        }
        if (binding.femaleView.isSelected) {
            binding.femaleView.isSelected = false
        }
        enableSubmit()
    }

    private fun selectFemale() {
        selectedGender = "女"
        if (!binding.femaleView.isSelected) {
            binding.femaleView.isSelected = true
        }
        if (binding.maleView.isSelected) {
            binding.maleView.isSelected = false
        }
        enableSubmit()
    }

    private fun disableSubmit() {
        binding.submitButton.isEnabled = false
    }

    private fun enableSubmit() {
        binding.submitButton.isEnabled = true
    }

    private fun setSliderValue(value: Float) {
        sliderValue = value.toInt()
        binding.sliderValueText.text = sliderValue.toString()
    }

    private fun submitRequiredInfo() {
        // The choice between the legacy and current submit calls uses the avatar and nickname read
        // from the extra, not the text in the nickname field.
        if (viewModel.isProfileEmpty(avatar, nickname)) {
            viewModel.submitGenderAgeLegacy(gender = selectedGender, age = sliderValue)
        } else {
            viewModel.submitGenderAge(gender = selectedGender, age = sliderValue)
        }
    }

    private fun observeSaveResult() {
        viewModel.saveSuccessData.observe(this) {
            onSaveSuccess(it)
        }
    }

    private fun onSaveSuccess(success: Boolean) {
        // 女：完善资料页
        if (selectedGender == "女") {
            // The third argument is true only when the extra's femaleAllow equals 1; a missing
            // extra gives false.
            ProfileDetailActivity.start(context, false, previousUserInfo?.femaleAllow == 1)
        } else {
            ActivityStackManager.onRequiredInfoSaved()
        }
        finish()
    }

    private fun showFemaleDialog() {
        // Confirming submits and then dismisses; the negative button has no listener, so declining
        // submits nothing.
        val builder = CustomAlertDialog.Builder(context)
            .setMessage("欢迎来到星语，您已选择性别为女性，为了让更多男生遇见您，需要填写您的个人资料")
            .setPositiveButton("完善资料") { dialog, _ ->
                submitRequiredInfo()
                dialog.dismiss()
            }.setNegativeButton("退出", null)
        builder.create().show()
    }
}
