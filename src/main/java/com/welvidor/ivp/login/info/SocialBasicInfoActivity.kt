/*
 * Collects an avatar and a nickname for submission, with gender and age pickers that update
 * on-screen labels; submitProfile passes only avatarUrl and the nickname to submitRequiredInfo.
 * RequiredInfoViewModel's LiveData streams drive the UI: each avatar URL, random nickname, loading
 * flag, error message or save result goes to the handler registered in observeViewModel. Avatar
 * images come from the camera or gallery through activity-result launchers, are cropped square by
 * UCrop, then decoded, written to a file and uploaded from onActivityResult. Gender changes also
 * clear or reload the avatar, and a true save result finishes the activity stack.
 */
package com.welvidor.ivp.login.info

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.zalritec.BaseActivity
import app.chat.AudioRingState
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.login.R
import com.welvidor.natives.ivp.common.bean.event.LoginSuccessEvent
import com.yalantis.ucrop.UCrop
import common.BitmapUtils
import app.common.FastClickGuard
import app.common.Logger
import app.common.ScreenUtils
import app.common.TouchAreaExpander
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySocialBasicInfoBinding
import app.dialog.CustomAlertDialog
import image.ImageLoader
import java.io.File
import java.io.FileNotFoundException
import java.util.Calendar
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import app.im.util.ActivityStackManager
import widget.ConfirmDialog as ActionSheetDialog
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
@Deprecated(message = "use SexSettingActivity instead")
class SocialBasicInfoActivity : BaseActivity() {
    /**
     * launch stores the PreviousUserInfo under EXTRA_PREVIOUS, which initIntent reads back when
     * the activity is created.
     */
    companion object Launcher {
        const val EXTRA_PREVIOUS = "previous"
        /**
         * Upper bound in pixels for each side of the cropped avatar, passed to UCrop in startCrop.
         */
        const val MAX_AVATAR_SIZE = 1080

        @JvmStatic
        fun launch(context: Context, info: PreviousUserInfo) {
            val intent = Intent(context, SocialBasicInfoActivity::class.java)
            intent.putExtra(EXTRA_PREVIOUS, info)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivitySocialBasicInfoBinding

    /**
     * Last avatar URL shown; loadAvatar sets it, clearAvatar resets it, and submitProfile sends
     * whatever it holds.
     */
    private var avatarUrl = ""
    /**
     * True only when the current avatar arrived through avatarData (onAvatarUploaded); the gender
     * setter uses it to decide whether choosing "女" clears the avatar.
     */
    private var isAvatarFromRemote: Boolean = false

    /**
     * Random nickname received before the user asks for another one; submitProfile compares the
     * typed nickname against it.
     */
    private var randomNickname: String = ""

    /**
     * Fixed once per activity instance from the current time in milliseconds, so openCamera,
     * onCameraResult and the crop output (prefixed "crop_") all resolve to the same file names.
     */
    private val photoFileName = "${Calendar.getInstance().timeInMillis}.jpg"

    /**
     * The initializer writes the backing field directly without running the setter, so the
     * setter's binding and viewModel access first happens in initView. Choosing "女" clears the
     * avatar only when it came from avatarData; any other value requests a new random avatar.
     */
    private var gender = "男"
        set(value) {
            field = value
            binding.basicGender.text = value

            if (value == "女") {
                if (isAvatarFromRemote) {
                    clearAvatar()
                }
            } else {
                viewModel.loadRandomAvatar()
            }
        }

    /**
     * Set by the random-nickname button; once true, onRandomNickChanged stops updating
     * randomNickname, so later random names differ from it and are submitted as a chosen nickname.
     */
    private var userSkipped = false
    private var age: Int = 25
        set(value) {
            field = value
            binding.basicAge.text = value.toString()
        }

    /**
     * Created on first access through ViewModelProvider, scoped to this activity.
     */
    private val viewModel by lazy { ViewModelProvider(this)[RequiredInfoViewModel::class.java] }
    private var previousUserInfo: PreviousUserInfo? = null

    /**
     * Registered as field initializers, during construction, because registerForActivityResult
     * must be called before the activity is started.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCameraResult(it)
        }
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onAlbumResult(it)
        }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_social_basic_info
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntent()
        initView()
        observeViewModel()
        initEvents()
        viewModel.loadRandomAvatar()
        viewModel.loadRandomNickname()
    }

    private fun initIntent() {
        previousUserInfo = intent?.getParcelableExtra(EXTRA_PREVIOUS)
    }

    private fun initView() {
        // Assigning through the setters fills the gender and age labels; setting "男" also makes
        // the gender setter call loadRandomAvatar.
        gender = "男"
        age = 25
        // Enlarges the age button's tap area by 12dp converted to pixels for the screen density.
        TouchAreaExpander.expandTouchDelegate(binding.basicAgeChoose, ScreenUtils.dp2px(context, 12f))
    }

    private fun initEvents() {
        binding.root.setOnClickListener(this::onRootClicked)
        binding.basicAvatar.setOnClickListener(this::onAvatarClicked)
        binding.basicNickname.setOnClickListener(this::onNicknameClicked)
        binding.basicRandomNickname.setOnClickListener(this::onSkipClicked)
        binding.basicGenderLayout.setOnClickListener(this::onGenderClicked)
        binding.basicAgeLayout.setOnClickListener(this::onAgeClicked)
        binding.basicNext.setOnClickListener(this::onNextClicked)
    }

    private fun observeViewModel() {
        // avatarUploadUrlLiveData and avatarData both load the avatar, but their handlers set
        // isAvatarFromRemote to false and true respectively.
        viewModel.avatarUploadUrlLiveData.observe(this, this::onAvatarFetched)
        viewModel.avatarData.observe(this, this::onAvatarUploaded)
        viewModel.nicknameData.observe(this, this::onRandomNickChanged)
        viewModel.loading.observe(this, this::onLoadingChanged)
        viewModel.saveSuccessData.observe(this, this::onSaveSuccess)
        viewModel.errorLiveData.observe(this, this::onAvatarRejected)
        viewModel.nicknameErrorLiveData.observe(this, this::onNicknameRejected)
    }

    private fun onAvatarFetched(url: String) {
        isAvatarFromRemote = false
        loadAvatar(url)
    }

    private fun onAvatarUploaded(url: String) {
        isAvatarFromRemote = true
        loadAvatar(url)
    }

    /**
     * Example: a first suggestion "A" sets randomNickname to "A"; after the random button is
     * tapped and "B" arrives, the field shows "B" while randomNickname stays "A".
     */
    private fun onRandomNickChanged(nickname: String) {
        if (!userSkipped) {
            randomNickname = nickname
        }
        binding.basicNickname.setText(nickname)
    }

    private fun onNicknameClicked(view: View) {
        // Re-shows the cursor that dismissInput hides.
        binding.basicNickname.isCursorVisible = true
    }

    private fun onAvatarClicked(view: View) {
        dismissInput()
        showAvatarDialog()
    }

    private fun onRootClicked(view: View) {
        dismissInput()
    }

    private fun onNextClicked(view: View) {
        // Rapid repeated taps are dropped so one press does not submit twice.
        if (FastClickGuard.isFastDoubleClick()) {
            return
        }

        submitProfile()
    }

    private fun onAgeClicked(view: View) {
        dismissInput()
        showAgePicker()
    }

    private fun onGenderClicked(view: View) {
        dismissInput()
        showGenderPicker()
    }

    private fun onSkipClicked(view: View) {
        userSkipped = true
        viewModel.loadRandomNickname()
    }

    private fun onNicknameRejected(message: String?) {
        // A rejected nickname empties the field before the message is shown.
        binding.basicNickname.setText("")
        showError(message)
    }

    private fun onAvatarRejected(message: String?) {
        // Drops the rejected avatar from both the image view and avatarUrl before the message is
        // shown.
        clearAvatar()
        showError(message)
    }

    /**
     * Only a true emission finishes every activity and posts LoginSuccessEvent.
     */
    private fun onSaveSuccess(success: Boolean) {
        if (!success) return
        ActivityStackManager.finishAll()
        EventBus.getDefault().post(LoginSuccessEvent())
        finish()
    }

    private fun onLoadingChanged(show: Boolean) {
        toggleLoading(show)
    }

    private fun submitProfile() {
        // Trims surrounding whitespace; nickname is sent as null when the trimmed text equals
        // randomNickname, such as an untouched first suggestion, and as the typed text otherwise.
        val nickname = binding.basicNickname.text.trim().toString()
        viewModel.submitRequiredInfo(
            avatarUrl = avatarUrl,
            nickname = if (nickname != randomNickname) nickname else null
        )
    }

    private fun clearAvatar() {
        avatarUrl = ""
        // Resource id 0 leaves the ImageView with no drawable.
        binding.basicAvatar.setImageResource(0)
    }

    private fun loadAvatar(url: String) {
        avatarUrl = url
        ImageLoader.loadImage(context, binding.basicAvatar, avatarUrl)
    }

    private fun dismissInput() {
        KeyboardUtil.hideKeyboard(binding.basicNickname)
        // Hiding the cursor along with the keyboard keeps the field looking inactive until
        // onNicknameClicked shows it again.
        binding.basicNickname.isCursorVisible = false
    }

    private fun showError(message: String?) {
        // A null message shows no dialog.
        message?.let {
            CustomAlertDialog.Builder(context)
                .setMessage(it)
                .setPositiveButton("知道了", null)
                .create()
                .show()
        }
    }

    private fun showAgePicker() {
        // 33 options, 18 through 50; index 7 is 18 + 7 = 25, matching the age default set in
        // initView.
        val ages = (18..50).toList()

        // p1 indexes ages, so the picker options must be the same list passed to setPicker.
        val ageOptions = OptionsPickerBuilder(context) { p1, p2, p3, v ->
            age = ages[p1]
        }
            .setCyclic(false, false, false)
            // preselect age 25
            .setSelectOptions(7)
            .build<Any>()

        ageOptions.setPicker(ages)
        ageOptions.show()
    }

    private fun showGenderPicker() {
        // Index 0 is "男" and 1 is "女"; setSelectOptions(0) opens the picker at index 0 whatever
        // gender is current.
        val genders = listOf("男", "女").toList()
        val genderOptions = OptionsPickerBuilder(context) { p1, p2, p3, v ->
            gender = genders[p1]
        }
            .setCyclic(false, false, false)
            .setSelectOptions(0)
            .build<Any>()

        genderOptions.setPicker(genders)
        genderOptions.show()
    }

    private fun onAvatarSourceSelected(dialog: ActionSheetDialog, view: View, i: Int, s: String) {
        // Indices follow the order items are added in showAvatarDialog; index 2, the third item,
        // only reaches dismiss.
        when (i) {
            0 -> openCamera()

            1 -> openGallery()
        }

        dialog.dismiss()
    }

    private fun showAvatarDialog() {
        ActionSheetDialog
            .Builder(context)
            .addItem("拍照")
            .addItem("相册")
            .addItem("取消")
            .setOnItemClickListener(this::onAvatarSourceSelected)
            .build()
            .show()
    }

    private fun openGallery() {
        // Picks from external image media, accepting any image MIME type.
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        galleryLauncher.launch(intent)
    }

    private fun onAlbumResult(it: ActivityResult) {
        if (it.resultCode == RESULT_OK) {
            // A cancelled pick or a result without a URI starts no crop.
            it.data?.data?.let { uri -> startCrop(uri) }
        }
    }

    private fun openCamera() {
        // The capture setup is passed as a callback to checkCameraPermission rather than run
        // directly.
        checkCameraPermission {
            val photo = File(AudioRingState.IMAGE_DIR + photoFileName)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val uri =
                FileProvider.getUriForFile(context, "$packageName.fileProvider", photo)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // EXTRA_OUTPUT makes the camera write the photo to this URI instead of returning a
            // thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

            cameraLauncher.launch(intent)
        }
    }

    private fun onCameraResult(it: ActivityResult) {
        if (it.resultCode == RESULT_OK) {
            // The result intent is not read; the file is located again from IMAGE_DIR plus
            // photoFileName, the same path openCamera gave the camera.
            val photo = File(AudioRingState.IMAGE_DIR + photoFileName)
            val uri = context.let { ctx ->
                FileProvider.getUriForFile(ctx, "$packageName.fileProvider", photo)
            }
            startCrop(uri)
        }
    }

    private fun startCrop(uri: Uri?) {
        // A null source URI starts no crop.
        uri ?: return
        val destUri = File(AudioRingState.IMAGE_DIR + "crop_" + photoFileName).toUri()
        UCrop.of(uri, destUri).run {
            withOptions(UCrop.Options().apply {
                setHideBottomControls(true)
                setCompressionFormat(Bitmap.CompressFormat.JPEG)
                setStatusBarColor(Color.BLACK)
                setToolbarColor(Color.BLACK)
                setToolbarWidgetColor(Color.WHITE)
            })
            // The 1:1 ratio plus the MAX_AVATAR_SIZE cap mean a 4000x3000 photo yields a square of
            // at most 1080x1080.
            withAspectRatio(1f, 1f)
            withMaxResultSize(MAX_AVATAR_SIZE, MAX_AVATAR_SIZE)
        }.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.i("requestCode: $requestCode, resultCode: $resultCode, data: $data")
        // Only a successful crop is handled; every other request or result code is just logged.
        when {
            resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP -> {
                if (data == null) {
                    Logger.e("picture crop result data is null")
                    return
                }
                val resultUri = UCrop.getOutput(data)
                resultUri ?: return
                Logger.i(resultUri.toString())
                try {
                    val bitmap =
                        contentResolver.openInputStream(resultUri).use { BitmapFactory.decodeStream(it) }
                    // The decoded bitmap is written to a file named "avatar.png", and that file is
                    // what uploadAvatar receives.
                    val file = BitmapUtils.saveBitmapToFile(
                        context,
                        "avatar.png",
                        bitmap
                    )
                    viewModel.uploadAvatar(file)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
