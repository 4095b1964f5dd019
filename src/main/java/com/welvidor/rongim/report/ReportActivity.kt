/*
 * Hosts a Compose report form and handles attaching images to it. When the form asks for an image,
 * the activity keeps the id it was given, shows an action sheet and, after a storage-permission
 * check, opens the gallery. The picked image is sent to a square UCrop step, and the cropped
 * result is decoded, saved as a PNG and handed to the view model with that id. Loading and message
 * values from the view model hide the loading indicator or show a dialog whose OK button closes
 * the screen.
 */
package com.welvidor.rongim.report

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.chat.AudioRingState
import app.common.FileUtils
import app.dialog.CustomAlertDialog
import app.report2.FeedbackViewModel
import app.report2.HiltReportActivity
import app.report2.ReportScreen
import app.social.UserStore
import app.theme.AppTheme
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.welvidor.rongim.R
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import databinding.ReportBinding
import java.io.File
import widget.ConfirmDialog as ActionSheet

@AndroidEntryPoint
class ReportActivity : HiltReportActivity() {

    private lateinit var binding: ReportBinding

    private val viewModel: FeedbackViewModel by viewModels()

    /**
     * Registered as a property initializer so registration happens during construction, which the
     * Activity Result API requires. The crop target path comes from userId, e.g. userId 7 gives
     * FILE_DIR + "crop_report_7.jpg", so repeated picks for the same id write to the same file.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                val outputUri = Uri.fromFile(File(AudioRingState.FILE_DIR + "crop_report_${userId}.jpg"))
                startCrop(uri, outputUri)
            }
        }
    }

    /**
     * Receives null when the crop is cancelled or fails, and in that case nothing is uploaded.
     */
    private val cropLauncher = registerForActivityResult(CropImageContract()) { uri ->
        uri?.let {
            uploadImage(it)
        }
    }

    /**
     * Written by onChooseImage before the picker opens, then read when the pick and crop results
     * arrive, to name the crop file and tag the upload.
     */
    private var userId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners and observers are attached before the Compose content is set.
        initEvents()
        observeViewModel()
        binding.composeView.setContent {
            AppTheme {
                ReportScreen(
                    typeList = viewModel.getReportTypes(),
                    onReportTypeSelected = viewModel::selectReportType,
                    onUpdateContent = viewModel::setContent,
                    imageList = viewModel.getImages(),
                    onChooseImage = {
                        userId = it
                        showPickerDialog()
                    },
                    onSubmit = viewModel::submit,
                )
            }
        }
    }

    /**
     * initEvents and setContent in onCreate read binding, so it must be assigned here before they
     * run.
     */
    override fun setContentViewByDataBinding() {
        binding = ReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initEvents() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.root.setOnClickListener {
            KeyboardUtil.hideKeyboard(it)
        }
    }

    private fun observeViewModel() {
        // Any emitted value hides the loading indicator, whatever the value is.
        viewModel.loading.observe(this) {
            hideLoading()
        }
        viewModel.message.observe(this) {
            // Empty messages are skipped; any other message opens a dialog whose OK button
            // finishes the activity.
            if (it.isNotEmpty()) {
                showAlertDialog(context, it)
            }
        }
    }

    private fun showPickerDialog() {
        ActionSheet.Builder(context).addItem("相册")
            .addItem("取消")
            .setOnItemClickListener { dialog, _, which, _ ->
                if (which == 0) {
                    checkStoragePermission {
                        launchGallery()
                    }
                }
                dialog.dismiss()
            }
            .create().show()
    }

    private fun launchGallery() {
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        pickImageLauncher.launch(intent)
    }

    private fun showAlertDialog(context: Context, message: String) {
        CustomAlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(
                R.string.imi_common_button_ok,
            ) { _, _ ->
                finish()
            }
            .create().show()
    }

    private fun uploadImage(uri: Uri) {
        showLoading()
        // use closes the input stream once decoding finishes.
        val photo = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        // The name combines the current uid and a millisecond timestamp, e.g. uid 42 at time 1000
        // gives "42_report_1000.png".
        val file = FileUtils.saveBitmap(context, "${UserStore.getUid()}_report_${System.currentTimeMillis()}.png", photo)
        viewModel.uploadImageAndDisplay(userId, file)
    }

    private fun startCrop(source: Uri, destination: Uri) {
        cropLauncher.launch(source to destination)
    }

    /**
     * Takes a (source, destination) pair and returns the cropped image's Uri, or null.
     */
    class CropImageContract : ActivityResultContract<Pair<Uri, Uri>, Uri?>() {
        override fun createIntent(context: Context, input: Pair<Uri, Uri>): Intent {
            val options = UCrop.Options().apply {
                setHideBottomControls(true)
                setCompressionFormat(Bitmap.CompressFormat.JPEG)
                setStatusBarColor(Color.BLACK)
                setToolbarColor(Color.BLACK)
                setToolbarWidgetColor(Color.WHITE)
            }
            // Forces a 1:1 crop no larger than 360 by 360 pixels, saved as JPEG.
            return UCrop.of(input.first, input.second)
                .withOptions(options)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(360, 360)
                .getIntent(context)
        }

        /**
         * A result other than RESULT_OK, or a missing intent, maps to null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? = when {
            resultCode == Activity.RESULT_OK && intent != null -> UCrop.getOutput(intent)
            else -> null
        }
    }

    companion object {

        /**
         * Puts userId into the "userId" extra of the launch intent.
         */
        fun start(context: Context, userId: Int) {
            val intent = Intent(context, ReportActivity::class.java).apply {
                putExtra("userId", userId)
            }
            context.startActivity(intent)
        }
    }
}
