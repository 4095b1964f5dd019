/*
 * Lets the user edit a greeting made of text, an optional picture and an optional audio clip, and
 * submits it through GreetingViewModel2. Loaded greeting data arrives through the greetingPage
 * LiveData and fills the text box, the audio player and the picture preview. Pictures picked
 * through DefaultMediaPicker are compressed and uploaded with LoadingDialog, which first needs a
 * credential from UploadViewModel. Each upload, and each audio passed to showAudio, is kept in
 * audioList. On destroy, every entry that is no longer the current image or audio is deleted from
 * storage.
 */
package com.welvidor.natives.ivp.customgreeting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.data.WMMediaType
import com.welvidor.natives.ivp.common.bean.response.CustomGreetingInfoResponse
import dagger.hilt.android.AndroidEntryPoint
import id.zelory.compressor.Compressor
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import id.zelory.compressor.constraint.resolution
import app.im.util.DefaultMediaPicker
import java.io.File
import jp.RecordAudioDialog
import app.pay.BaseRechargeActivity
import jp.GreetingAudio
import jp.GreetingPageInfo
import jp.GreetingViewModel2
import jp.CosInfo as UploadedMedia
import kotlinx.coroutines.launch
import kp.ActivityCustomGreetingBinding
import resource.Resource
import app.chat.UploadViewModel
import upload.LoadingDialog
import image.ImageLoader
import app.social.UserStore
import app.common.Logger
import app.common.ToastUtils

@AndroidEntryPoint
@Route(path = "/app/activity/custom_greeting")
class CustomGreetingActivity : BaseRechargeActivity() {

    /**
     * Created lazily on first access and scoped to this activity, so configuration changes keep
     * the same instance.
     */
    private val greetingViewModel by lazy { ViewModelProvider(this).get(GreetingViewModel2::class.java) }
    private val credentialViewModel by lazy { ViewModelProvider(this).get(UploadViewModel::class.java) }
    /**
     * Is lateinit, so setContentViewByDataBinding must assign it before onCreate's init calls
     * touch any view.
     */
    private lateinit var binding: ActivityCustomGreetingBinding

    /**
     * Is assigned in initCosManager; onDestroy calls release on it, so initCosManager must have
     * run by then.
     */
    private lateinit var cosManager: LoadingDialog
    /**
     * Holds the URL that submitOnClick sends as audioUrl. It is set by updateAudio or showAudio,
     * and deleteUnusedFiles uses it to spare the current audio.
     */
    private var audioUrl: String? = null
    private var audioDuration = 0
    /**
     * Is set by updateImagePreview or a successful upload. Sent as imgUrl on submit and spared by
     * deleteUnusedFiles.
     */
    private var imageUrl: String? = null
    private var submitted = false
    /**
     * Records every media uploaded in this screen, images from uploadImage and entries from
     * showAudio alike. Items are only added, so replaced uploads stay listed for
     * deleteUnusedFiles.
     */
    val audioList = arrayListOf<UploadedMedia>()

    private val audioPicker = DefaultMediaPicker()

    override fun setContentViewByDataBinding() {
        binding = ActivityCustomGreetingBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar()
        initCosManager()
        observeViewModels()
        initViewEvents()
    }

    private fun initCosManager() {
        cosManager = LoadingDialog(this, UserStore.getUid())
        // The observer is attached before fetchCredential so the fetched credential reaches
        // cosManager through onCredentialReady.
        credentialViewModel.credential.observe(this) { credential ->
            onCredentialReady(credential)
        }
        credentialViewModel.fetchCredential()
    }

    private fun onCredentialReady(credential: Credential) {
        cosManager.setCredential(credential)
    }

    private fun initToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            onBackClick()
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun initViewEvents() {
        lifecycle.addObserver(binding.audioPlayView)
        binding.rootView.setOnClickListener {
            onRootClick(it)
        }
        binding.contentInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enables submit only while the box holds at least one character; setText in
                // bindGreeting also passes through here.
                binding.submitButton.isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.recordButton.setOnClickListener { view ->
            onRecordClick(view)
        }
        binding.imageButton.setOnClickListener { view ->
            onAudioPickClick(view)
        }
        binding.submitButton.setOnClickListener { view ->
            onSubmitClick(view)
        }
    }

    private fun onRootClick(view: View) {
        KeyboardUtil.hideKeyboard(binding.contentInput)
    }

    private fun onRecordClick(view: View) {
        stopAudioPlayback()
        // The picker dialog opens only from the permission callback.
        checkAudioPermission {
            showPickerDialog()
        }
    }

    private fun showPickerDialog() {
        RecordAudioDialog.create().show(supportFragmentManager, null)
    }

    private fun stopAudioPlayback() {
        binding.audioPlayView.pausePlayback()
    }

    private fun onAudioPickClick(view: View) {
        stopAudioPlayback()
        audioPicker.pickImage(this, REQUEST_CODE_PICK_AUDIO)
    }


    private fun onSubmitClick(view: View) {
        stopAudioPlayback()
        val submitText = binding.contentInput.text.toString().trim()
        // Empty strings stand in for a missing image or audio, and time stays 0 when no audio was
        // set.
        greetingViewModel.submitGreeting(
            text = submitText,
            imgUrl = imageUrl.orEmpty(),
            audioUrl = audioUrl.orEmpty(),
            time = audioDuration,
        )
    }


    private fun observeViewModels() {
        greetingViewModel.greetingPage.observe(this, ::bindGreeting)
        greetingViewModel.submitSuccessEvent.observe(this, ::onSubmitSuccess)
    }

    private fun bindGreeting(greeting: GreetingPageInfo?) {
        if (greeting == null) {
            return
        }
        binding.contentInput.setText(greeting.text)
        // Loaded text enables submit at once, so an existing greeting can be resent unchanged.
        if (greeting.text.isNotEmpty()) {
            binding.submitButton.isEnabled = true
        }

        updateAudio(greeting.audio)
        updateImagePreview(greeting.imageUrl)
    }

    private fun onSubmitSuccess(resource: Resource<Boolean>?) {
        // A null resource, null data or false leaves the screen open. Only a true result marks it
        // submitted and finishes it.
        if (resource?.data == true) {
            submitted = true
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cosManager.release()
        deleteUnusedFiles()
    }

    // Removes uploaded files that are neither the current image nor the current audio
    private fun deleteUnusedFiles() {
        // Example: uploading image A, then image B, leaves audioList holding A and B with imageUrl
        // equal to B's URL, so only A is deleted. This runs on every destroy, submitted or not.
        audioList.filter {
            it.accessUrl != imageUrl && it.accessUrl != audioUrl
        }.forEach {
            Logger.debug("delete $it")
            cosManager.deleteObject(it.buckName, it.cosPath)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Cancelled or failed picks stop here; with RESULT_OK, only this request code with
            // non-null data is handled.
            resultCode != RESULT_OK -> return

            requestCode == REQUEST_CODE_PICK_AUDIO && data != null -> onPictureSelected(data)
        }
    }

    /**
     * Makes the player visible, stores the clip as the current audio and adds it to audioList, so
     * a clip replaced later is removed in deleteUnusedFiles.
     */
    fun showAudio(audio: UploadedMedia) {
        binding.audioPlayView.visibility = View.VISIBLE
        audioUrl = audio.accessUrl
        audioDuration = audio.duration.seconds
        audioList.add(audio)
        binding.audioPlayView.bindAudio(audio.accessUrl, audioDuration)
    }

    private fun onPictureSelected(data: Intent) {
        // Reads only the first selected item's real path.
        val pictureUrl = PictureSelector.obtainSelectorList(data)[0].realPath
        // Compression runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            val compressedImage = Compressor.compress(context, File(pictureUrl)) {
                // Compresses the image to fit a 720 by 720 resolution before upload.
                resolution(720, 720)
            }
            uploadImage(compressedImage.absolutePath)
        }
    }


    private fun uploadImage(srcPath: String) {
        // The listener captures this local, so the preview is shown once, on the first progress
        // callback of this upload only.
        var showProgress = false
        cosManager.upload(srcPath, mediaType = WMMediaType.IMAGE, listener = object : LoadingDialog.UploadListener {
            override fun onError() {
                // UI changes are posted with runOnUiThread so the listener callbacks can run on
                // any thread.
                runOnUiThread {
                    showUploadFailure()
                }
            }

            override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
                // The upload is recorded and becomes the current image before the UI update is
                // posted. The file leaves storage on destroy only if a later upload replaces it.
                audioList.add(UploadedMedia(bucketName, cosPath, accessUrl))
                imageUrl = accessUrl
                runOnUiThread {
                    showUploadSuccess()
                }
            }

            override fun onProgress(progress: Int) {
                if (!showProgress) {
                    runOnUiThread {
                        showUploadProgress(srcPath)
                    }
                    showProgress = true
                }
            }
        })
    }

    private fun showUploadSuccess() {
        // Uses the same label that updateImagePreview sets for an existing picture.
        binding.imageButton.text = "重新上传"
        binding.imageButton.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    private fun showUploadFailure() {
        ToastUtils.show("上传失败，请重试")
        binding.imageButton.visibility = View.VISIBLE
        // Hides the local preview shown by showUploadProgress; imageUrl keeps its previous value.
        binding.photoContainer.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    private fun showUploadProgress(srcPath: String) {
        binding.imageButton.visibility = View.GONE
        binding.photoContainer.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        // Previews the local compressed file while the upload is still running.
        Glide.with(context)
            .load(srcPath)
            .into(binding.photo)
    }

    private fun updateImagePreview(photo: String?) {
        // With no picture, imageUrl stays as it was and the button gets the add label.
        if (photo.isNullOrEmpty()) {
            binding.imageButton.text = "添加"
            binding.photoContainer.visibility = View.GONE
            return
        }
        // A picture loaded from the server becomes imageUrl but is not added to audioList, so
        // deleteUnusedFiles leaves it alone.
        imageUrl = photo
        binding.imageButton.text = "重新上传"
        binding.progressBar.visibility = View.GONE
        binding.photoContainer.visibility = View.VISIBLE
        ImageLoader.load(context, binding.photo, photo)
    }

    private fun updateAudio(audioInfo: GreetingAudio?) {
        // A null audio or an empty URL hides the player and keeps audioUrl and audioDuration
        // unchanged.
        if (audioInfo == null || audioInfo.url.isEmpty()) {
            binding.recordButton.text = "添加"
            binding.audioPlayView.visibility = View.GONE
            return
        }
        audioUrl = audioInfo.url
        // duration.seconds is stored, so the submitted time is in seconds.
        audioDuration = audioInfo.duration.seconds
        binding.recordButton.text = "重新上传"
        binding.audioPlayView.visibility = View.VISIBLE
        binding.audioPlayView.bindAudio(audioInfo.url, audioDuration)
    }

    companion object {
        /**
         * Request code passed to pickImage and matched in onActivityResult for the picked picture.
         */
        const val REQUEST_CODE_PICK_AUDIO = 1001

        fun start(context: Context, greeting: CustomGreetingInfoResponse? = null) {
            val intent = Intent(context, CustomGreetingActivity::class.java).apply {
                // The extra is added only when a greeting is given; otherwise the intent carries
                // no extras.
                greeting?.let {
                    putExtra("greeting", greeting)
                }
            }
            context.startActivity(intent)
        }
    }
}
