/*
 * Lets a chat screen pick one image or video, prepare it and hand it to a subclass's sendMessage,
 * then reflects upload results back into the message list. pickMedia launches the picker, and
 * onActivityResult compresses an image in a coroutine or reads a video's duration. sendMediaFile
 * waits for an upload credential, shows the loading dialog and calls sendMessage.
 * updateMessageState later finds the matching row by URL and either removes it, calling an
 * overridable failure hook, or marks it loaded with its fee.
 */
package app.conversation.media

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.chat.UploadViewModel
import app.common.Logger
import app.common.VideoFrameExtractor
import app.im.util.DefaultMediaPicker
import app.social.UserStore
import app.widget.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.basic.PictureSelector
import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.ivp.core.data.WMMediaType
import app.conversation.BaseMessageAdapter
import app.conversation.MessageUiModel
import com.welvidor.rongim.message.MediaState
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import id.zelory.compressor.constraint.size
import kotlinx.coroutines.launch
import media.picker.MediaPicker
import java.io.File

abstract class ChatMediaFragment : BasePermissionFragment() {

    var loadingDialog: LoadingDialog? = null

    var selectedIndex = 0

    /**
     * Media player.
     */
    var mediaPlayer: MediaPlayer? = null

    var currentDrawable: AnimationDrawable? = null
    var playingDrawable: AnimationDrawable? = null
    var currentPosition = -1
    var currentAudioUrl = ""
    var recordPath = ""
    var recordDuration = 0

    /** The media storage's address, from the upload credential. */
    var baseUrl = ""

    private val mediaPicker: MediaPicker = DefaultMediaPicker()

    val viewModel by lazy {
        ViewModelProvider(this)[UploadViewModel::class.java]
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; requireContext throws if the
     * fragment is not attached.
     */
    fun ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext(), UserStore.getUid())
        }
    }

    /**
     * Starts the player with request code 1000, which this class's onActivityResult passes over
     * because it only acts on REQUEST_CODE_PICK_MEDIA.
     */
    fun openVideoPlayer(url: String) {
        ARouter.getInstance().build("/sdk/activity/video_play")
            .withString("video_url", url)
            .withBoolean("count_duration", true)
            .navigation(activity, 1000)
    }

    private fun updateImageMessageState(adapter: BaseMessageAdapter, state: MediaState) {
        // The first image row whose url equals accessUrl is updated. indexOfFirst gives -1 when
        // none matches, and the early return then drops the state.
        val position = adapter.data.indexOfFirst {
            it is MessageUiModel.ImageModel && it.url == state.accessUrl
        }
        if (position < 0 || adapter.data.size <= position) return
        val uiModel = adapter.data[position] as MessageUiModel.ImageModel
        // A failed upload removes the row first, so onImageMessageFailed receives the removed
        // model and overrides see the list without it.
        if (state.fail) {
            adapter.remove(position)
            onImageMessageFailed(uiModel)
        } else {
            uiModel.loading = false
            uiModel.earning = state.fee
            adapter.notifyItemChanged(position)
        }
    }
    open fun onImageMessageFailed(imageUiModel: MessageUiModel.ImageModel) {}
    fun updateMessageState(adapter: BaseMessageAdapter, mediaState: MediaState) {
        // Routing relies only on isImage; any state not flagged as an image is applied to video
        // rows.
        if (mediaState.isImage) {
            updateImageMessageState(adapter, mediaState)
        } else {
            updateVideoMessageState(adapter, mediaState)
        }
    }

    private fun updateVideoMessageState(adapter: BaseMessageAdapter, state: MediaState) {
        val position = adapter.data.indexOfFirst {
            it is MessageUiModel.VideoModel && it.videoUrl == state.accessUrl
        }
        if (position < 0 || adapter.data.size <= position) return
        val uiModel = adapter.data[position] as MessageUiModel.VideoModel
        if (state.fail) {
            adapter.remove(position)
            onVideoMessageFailed(uiModel)
        } else {
            uiModel.loading = false
            uiModel.earning = state.fee
            adapter.notifyItemChanged(position)
        }
    }

    open fun onVideoMessageFailed(videoUiModel: MessageUiModel.VideoModel) {}
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.i("request: $requestCode, result: $resultCode, data: $data")
        // Only a successful result is handled; cancelled results and other request codes do
        // nothing here.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_PICK_MEDIA -> {
                    if (data == null) {
                        Logger.e("media pick result data is null")
                        return
                    }
                    val mediaType = mediaPicker.parseResult(data)
                    // Only the first selected item is used, and its realPath is the file that gets
                    // compressed or sent.
                    val mediaResult = PictureSelector.obtainSelectorList(data)[0]
                    val srcPath = mediaResult.realPath
                    // A parsed type of 2 takes the image path; any other value is sent as a video
                    // with its extracted duration.
                    if (mediaType == 2) {
                        // Compressor.compress suspends, so it runs in lifecycleScope. If the
                        // fragment's lifecycle ends first, the coroutine is cancelled and nothing
                        // is sent.
                        lifecycleScope.launch {
                            val compressedImage = Compressor.compress(
                                requireContext(),
                                File(srcPath)
                            ) {
                                // Scales the image to fit 1440x1440 with the default format and
                                // quality, then recompresses until the file is at most 2,097,152
                                // bytes (2 MiB).
                                default(width = 1440, height = 1440)
                                size(2_097_152)
                            }

                            sendMediaFile(
                                compressedImage.absolutePath,
                                WMMediaType.IMAGE,
                                MessagePrefix.IMAGE,
                                0,
                                2
                            )
                        }
                    } else {
                        sendMediaFile(
                            path = srcPath,
                            type = WMMediaType.VIDEO,
                            prefix = MessagePrefix.VIDEO,
                            duration = VideoFrameExtractor.getVideoDuration(srcPath),
                            fee = 3,
                        )
                    }
                }
                else -> { }
            }
        }
    }

    fun pickMedia() {
        mediaPicker.pickImageFromFragment(this, REQUEST_CODE_PICK_MEDIA)
    }

    private fun sendMediaFile(
        path: String,
        type: WMMediaType,
        prefix: MessagePrefix,
        duration: Int,
        fee: Int,
    ) {
        // The dialog and sendMessage wait for the credential. bucketName is asserted non-null, so
        // a credential without it throws here.
        viewModel.fetchCachedCredential { credential ->
            ensureLoadingDialog()
            loadingDialog?.show(credential)
            sendMessage(loadingDialog, path, credential.bucketName!!, type, prefix, duration, fee)
        }
    }

    abstract fun sendMessage(
        loadingDialog: LoadingDialog?,
        path: String,
        bucketName: String,
        type: WMMediaType,
        prefix: MessagePrefix,
        duration: Int,
        fee: Int
    )

    companion object {
        const val REQUEST_CODE_PICK_MEDIA = 6000
    }
}
