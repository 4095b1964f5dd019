/*
 * Runs a real-name verification screen where the user enters a name and ID card number, attaches a
 * front and a back card photo, and submits them through RealNameViewModel. Each photo goes from
 * camera or gallery to a crop, is saved to a file and is uploaded by the view model. The URL it
 * emits is loaded with Glide into the slot named by uploadFrontSide, and only a successful load
 * records frontImageUrl or backImageUrl. Info from the view model prefills the form, and text
 * watchers and upload loads re-check when the submit button may be enabled. isFrontSide and
 * photoFileName are shared state that must stay set across the picker, crop and upload callbacks.
 */
package com.welvidor.natives.ivp.mainpage.realname

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.welvidor.ivp.core.api.model.RealNameInfo

import dagger.hilt.android.AndroidEntryPoint

import app.chat.AudioRingState
import common.BitmapUtils
import app.common.IdCardUtils
import app.common.Logger
import app.common.ProgressDrawableFactory
import app.common.ToastUtils
import app.realname.di.CropImageContract
import app.realname.di.Hilt_RealNameActivity as HiltRealNameActivity
import databinding.ActivityRealNameBinding

import resource.Resource

import widget.ConfirmDialog as ActionSheetDialog

import cn.dreamtobe.kpswitch.util.KeyboardUtil

import java.io.File
import java.util.Calendar

@AndroidEntryPoint
class RealNameActivity : HiltRealNameActivity() {

    /**
     * Assigned only in setContentViewByDataBinding, and every view method reads it, so that hook
     * must run before initView, initEvents or any observer touches the views.
     */
    private lateinit var binding: ActivityRealNameBinding
    /**
     * Holds the last info emitted by the view model, possibly null, and is the baseline that
     * isInfoChanged compares the form against.
     */
    private var realNameInfo: RealNameInfo? = null
    private var progressDrawable: CircularProgressDrawable? = null
    /**
     * Set after any freshly uploaded image finishes loading and not cleared in this class, so from
     * then on isInfoChanged reports a change even if every field matches.
     */
    private var imageUploaded = false
    private val viewModel: RealNameViewModel by viewModels()

    /**
     * Selects which slot the next pick, crop and upload result goes to. cropLauncher copies it
     * into uploadFrontSide when the upload starts, and onUrlLoaded reads that copy.
     */
    private var isFrontSide = true
    /**
     * The captured copy keeps a returning URL in the slot that started the upload, even if a later
     * tap on the other empty slot changes isFrontSide.
     */
    private var uploadFrontSide = true
    /**
     * Base name for the current photo, for example id_card_front_<millis>.jpg; the camera output,
     * the crop output with a crop_ prefix and the saved bitmap all derive from it.
     */
    private var photoFileName = ""
    /**
     * An empty string means the slot has no image: taps open the picker only while it is empty,
     * and the close buttons reset it to empty.
     */
    private var frontImageUrl = ""
    private var backImageUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        initView()
        initEvents()
    }

    private fun observeViewModel() {
        // All three handlers observe with this activity as lifecycle owner, so they only receive
        // values while it is active.
        viewModel.realNameInfo.observe(this, ::onRealNameInfoChanged)
        viewModel.showUrl.observe(this, ::onUrlLoaded)
        viewModel.submitSuccessEvent.observe(this, ::onSubmitSuccess)
    }

    private fun initView() {
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        binding.realNameEdit.requestFocus()
    }

    private fun initEvents() {
        binding.idCardFront.setOnClickListener(::onFrontClick)
        binding.idCardBack.setOnClickListener(::onBackClick)
        binding.idCardFrontClose.setOnClickListener(::onFrontCloseClick)
        binding.idCardBackClose.setOnClickListener(::onBackCloseClick)
        binding.submitButton.setOnClickListener(::onSubmitClick)
        // Both watchers re-check the button on each edit, so typing alone can enable or disable
        // submit.
        binding.realNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                refreshSubmitButton()
            }
        })
        binding.idCardNumberEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitButton()
            }
        })
    }

    private fun onNavigationClick(view: View) {
        hideKeyboard()
        finish()
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.realNameEdit)
    }

    /**
     * Emitted once an upload finishes; isUpload is true so that the spinner stops and
     * imageUploaded is set when the image loads.
     */
    private fun onUrlLoaded(url: String) {
        loadImage(url, uploadFrontSide, isUpload = true)
    }

    private fun onSubmitSuccess(resource: Resource<Boolean>) {
        // Only data equal to true closes the screen; false, null or missing data leaves it open.
        if (resource.data == true) {
            finish()
        }
    }

    private fun onFrontClick(view: View) {
        // A filled slot ignores taps, so the user must clear it with its close button before
        // picking again.
        if (frontImageUrl.isNotEmpty()) return
        isFrontSide = true
        showPhotoDialog()
    }

    private fun onBackClick(view: View) {
        if (backImageUrl.isNotEmpty()) return
        isFrontSide = false
        showPhotoDialog()
    }

    private fun onFrontCloseClick(view: View) {
        // Clearing a slot empties its URL, so the form can no longer be complete and the button is
        // disabled directly.
        clearFrontImage()
        disableSubmitButton()
    }

    private fun onBackCloseClick(view: View) {
        clearBackImage()
        disableSubmitButton()
    }

    private fun onSubmitClick(view: View) {
        submit()
    }

    /**
     * Base-class hook that inflates the view binding and makes its root the content view.
     */
    override fun setContentViewByDataBinding() {
        binding = ActivityRealNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun showPhotoDialog() {
        ActionSheetDialog.Builder(context)
            .addItem("拍照")
            .addItem("相册")
            .addItem("取消")
            .setOnItemClickListener(::onPhotoDialogItemClick)
            .create()
            .show()
    }

    private fun onPhotoDialogItemClick(
        dialog: ActionSheetDialog,
        view: View,
        position: Int,
        text: String?
    ) {
        // Position 0 opens the camera behind a camera permission check and 1 opens the gallery
        // behind a storage permission check; the third item, or any other position, does nothing
        // here.
        when (position) {
            0 -> launchCamera()
            1 -> checkStoragePermission { openGallery() }
        }
        // The dialog is dismissed for every item, whichever branch ran.
        dialog.dismiss()
    }

    private fun launchCamera() {
        checkCameraPermission {
            // The name is fixed before the camera starts, so cameraLauncher can rebuild the same
            // URI from it when the result returns.
            photoFileName = createImageFileName()
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takePictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                createCameraImageUri()
            )
            cameraLauncher.launch(takePictureIntent)
        }
    }

    private fun createCameraImageUri(): Uri {
        // Builds a content URI for IMAGE_DIR plus photoFileName; the authority, package name plus
        // .fileProvider, must match a FileProvider declared in the manifest.
        return FileProvider.getUriForFile(
            context,
            "$packageName.fileProvider",
            File(AudioRingState.IMAGE_DIR + photoFileName)
        )
    }

    private fun createImageFileName(): String {
        // The millisecond timestamp makes each name unique, for example id_card_back_<millis>.jpg
        // when the back slot is active.
        return if (isFrontSide) {
            "id_card_front_${Calendar.getInstance().timeInMillis}.jpg"
        } else {
            "id_card_back_${Calendar.getInstance().timeInMillis}.jpg"
        }
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, null).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        }
        galleryLauncher.launch(intent)
    }

    /**
     * The launchers are registered as property initializers so that registration happens before
     * the activity starts, as the Activity Result API requires.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The camera intent returns no image data, so the photo is read back from the URI
            // rebuilt from photoFileName, which still holds the name set in launchCamera.
            startCrop(createCameraImageUri())
        }
    }

    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A gallery pick has no local file yet, so a name is made here for the crop output and
            // the saved bitmap.
            photoFileName = createImageFileName()
            // A null result URI is logged and dropped in startCrop.
            startCrop(result.data?.data)
        }
    }

    private val cropLauncher = registerForActivityResult(CropImageContract()) { uri ->
        uri ?: return@registerForActivityResult
        val inputStream = contentResolver.openInputStream(uri)
        // use closes the stream once decoding returns.
        val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
        val saved = BitmapUtils.saveBitmap(context, photoFileName, bitmap)
        // When saving returns null, no upload starts and no progress is shown.
        if (saved != null) {
            // The slot is fixed only now, at the moment the upload starts.
            uploadFrontSide = isFrontSide
            showUploadProgress()
            viewModel.uploadImage(saved)
        }
    }

    private fun startCrop(imageUri: Uri?) {
        if (imageUri == null) {
            Logger.error("uri null")
            return
        }
        // The crop output sits beside the source, for example crop_id_card_front_<millis>.jpg in
        // IMAGE_DIR, and the pair passes the source and destination to the contract.
        val outUri = Uri.fromFile(File(AudioRingState.IMAGE_DIR + "crop_" + photoFileName))
        cropLauncher.launch(imageUri to outUri)
    }

    /**
     * Only a successful load shows the close button and records the URL. isUpload marks loads that
     * follow an upload and alone drives the spinner, the failure toast and imageUploaded. Prefill
     * loads pass false.
     */
    private fun loadImage(url: String, isFrontSide: Boolean, isUpload: Boolean = false) {
        val imageView = if (isFrontSide) binding.idCardFrontImage else binding.idCardBackImage
        val closeImageView = if (isFrontSide) binding.idCardFrontClose else binding.idCardBackClose
        Glide.with(imageView)
            .load(url)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (isUpload) {
                        stopUploadProgress()
                    }
                    imageView.setImageDrawable(resource)
                    closeImageView.visibility = View.VISIBLE
                    // The isFrontSide parameter, not the field of the same name, chooses which URL
                    // is stored.
                    if (isFrontSide) {
                        frontImageUrl = url
                    } else {
                        backImageUrl = url
                    }
                    if (isUpload) {
                        imageUploaded = true
                        refreshSubmitButton()
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (isUpload) {
                        ToastUtils.show("图片上传失败，请重试")
                        stopUploadProgress()
                    }
                }

                // A cleared load of a freshly uploaded image is reported as a failed upload
                override fun onLoadCleared(placeholder: Drawable?) {
                    // Skips the toast when the clear comes from the activity finishing or being
                    // recreated.
                    if (!isFinishing && !isChangingConfigurations && isUpload) {
                        ToastUtils.show("图片上传失败，请重试")
                        stopUploadProgress()
                    }
                }
            })
    }

    private fun submit() {
        val realName = binding.realNameEdit.text.toString().trim()
        val cardId = binding.idCardNumberEdit.text.toString().trim()
        // Only the ID number is checked here, while the name and both URLs are sent as they stand;
        // the submit button is enabled only when isInputFilled holds.
        if (!IdCardUtils.isValidIdCard(cardId)) {
            ToastUtils.show("请输入正确的身份证号")
            return
        }
        viewModel.submitRealName(realName, cardId, frontImageUrl, backImageUrl)
    }

    private fun onRealNameInfoChanged(realNameInfo: RealNameInfo?) {
        this.realNameInfo = realNameInfo
        bindRealNameInfo(realNameInfo)
    }

    private fun bindRealNameInfo(realNameInfo: RealNameInfo?) {
        // The form is prefilled only when info exists and has a non-empty name, and the audit
        // remark is shown only for status 3.
        if (realNameInfo != null && realNameInfo.realName.isNotEmpty()) {
            binding.realNameEdit.setText(realNameInfo.realName)
            binding.idCardNumberEdit.setText(realNameInfo.cardId)
            loadImage(realNameInfo.frontUrl, isFrontSide = true)
            loadImage(realNameInfo.backUrl, isFrontSide = false)
            if (realNameInfo.auditStatus == 3) {
                binding.auditRemark.text = realNameInfo.auditRemark
            }
        }
        // This runs after the setText calls, whose watchers call refreshSubmitButton, so its
        // disabled state is what remains; null info counts as status 0.
        updateSubmitButton(realNameInfo?.auditStatus ?: 0)
    }

    private fun clearFrontImage() {
        frontImageUrl = ""
        binding.idCardFrontImage.setImageDrawable(null)
        binding.idCardFrontClose.visibility = View.GONE
    }

    private fun clearBackImage() {
        backImageUrl = ""
        binding.idCardBackImage.setImageDrawable(null)
        binding.idCardBackClose.visibility = View.GONE
    }

    private fun isInputFilled(): Boolean {
        val realName = binding.realNameEdit.text.toString().trim()
        val cardId = binding.idCardNumberEdit.text.toString().trim()
        // All four values must be non-empty after trimming, and a photo slot counts only once its
        // image has loaded, because the URLs are set in onResourceReady.
        return realName.isNotEmpty() && cardId.isNotEmpty() &&
                frontImageUrl.isNotEmpty() && backImageUrl.isNotEmpty()
    }

    // True unless everything still matches the info loaded from the server and no new image was uploaded
    private fun isInfoChanged(): Boolean {
        // With no info loaded, any filled form counts as changed.
        val info = realNameInfo ?: return true
        val realName = binding.realNameEdit.text.toString().trim()
        val cardId = binding.idCardNumberEdit.text.toString().trim()
        return !(realName == info.realName && cardId == info.cardId
                && frontImageUrl == info.frontUrl && backImageUrl == info.backUrl
                && !imageUploaded)
    }

    private fun refreshSubmitButton() {
        // The audit status is not checked here, so the next edit or upload replaces the status-1
        // label set by updateSubmitButton.
        if (isInputFilled() && isInfoChanged()) {
            enableSubmitButton()
        } else {
            disableSubmitButton()
        }
    }

    private fun updateSubmitButton(auditStatus: Int) {
        // The button is disabled for every status: status 1 gets its own colours and label, and
        // any other value gets the same look as disableSubmitButton.
        binding.submitButton.isEnabled = false
        if (auditStatus == 1) {
            binding.submitButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFEAEF"))
            binding.submitButton.setTextColor(Color.parseColor("#FA5770"))
            binding.submitButton.text = "审核中"
        } else {
            binding.submitButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#D4D4D4"))
            binding.submitButton.setTextColor(Color.WHITE)
            binding.submitButton.text = "提交"
        }
    }

    private fun disableSubmitButton() {
        binding.submitButton.isEnabled = false
        binding.submitButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#D4D4D4"))
        binding.submitButton.setTextColor(Color.WHITE)
        binding.submitButton.text = "提交"
    }

    private fun enableSubmitButton() {
        binding.submitButton.isEnabled = true
        binding.submitButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FC5471"))
        binding.submitButton.setTextColor(Color.WHITE)
        binding.submitButton.text = "提交"
    }

    private fun showUploadProgress() {
        // Each upload creates a new drawable and only the latest is kept in progressDrawable, so
        // stopUploadProgress stops only the most recent spinner.
        val drawable = ProgressDrawableFactory.createWithColor(context, Color.RED)
        binding.uploadProgress.setImageDrawable(drawable)
        drawable.start()
        progressDrawable = drawable
    }

    private fun stopUploadProgress() {
        // This only stops the animation, and the drawable stays set on uploadProgress.
        progressDrawable?.stop()
    }

    companion object {
        fun launch(context: Context) {
            // An explicit intent with no extras; the screen gets its data from the view model.
            context.startActivity(Intent(context, RealNameActivity::class.java))
        }
    }
}
