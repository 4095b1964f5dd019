/*
 * Lists the user's videos, lets them pick a local video, uploads a first-frame cover and then the
 * video through LoadingDialog, and deletes a video after a long press. VideoUploadViewModel drives
 * the screen through LiveData, and each one-shot flag is reset by its observer after it acts.
 * While the count is under the view model's limit, the adapter list keeps an add tile at index 0.
 * A new upload goes in at index 1 as a placeholder, whose progress and status are patched in
 * place. The uploading flag blocks picking and playback while an upload runs.
 */
package com.welvidor.natives.ivp.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import com.luck.picture.lib.basic.PictureSelector
import com.welvidor.ivp.core.data.WMMediaType
import com.welvidor.natives.ivp.R
import app.im.util.DialogHelper2
import app.pay.BaseRechargeActivity
import app.social.UserStore
import app.common.Logger
import app.common.ToastUtils
import databinding.ActivityVideoBinding
import util.MediaPicker
import state.UploadState
import cos.CosConfig
import cos.LoadingDialog
import image.ImageLoader
import widget.BottomSheetMenu
import kotlinx.coroutines.launch
import java.io.File

/**
 * Needed for the onActivityResult override, which the platform marks deprecated.
 */
@Suppress("DEPRECATION")
class VideoListActivity : BaseRechargeActivity() {

    private lateinit var binding: ActivityVideoBinding
    private lateinit var videoViewModel: VideoUploadViewModel
    private lateinit var videoAdapter: VideoListAdapter
    /**
     * Does the uploading here despite its name; it is created in onCreate after the uid is known
     * and released in onDestroy.
     */
    private lateinit var cosManager: LoadingDialog

    /**
     * Holds the id of the long-pressed video, not an adapter index; deletion and
     * removeUploadingItem both match on it.
     */
    private var selectedPosition = 0
    private var uploading = false
    /**
     * Counts video rows only, not the add tile. It is reset on each list reload and adjusted by
     * hand on add and remove, so the limit check can run without a reload.
     */
    private var videoCount = 0
    /**
     * Kept so the placeholder can be removed by identity on failure.
     */
    private var uploadingItem: VideoUiModel.Video? = null
    private val cosConfig = CosConfig()
    private val videoPicker = MediaPicker()

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the observers below, which all read this view model.
        videoViewModel = ViewModelProvider(this)[VideoUploadViewModel::class.java]
        binding.lifecycleOwner = this
        binding.viewModel = videoViewModel

        setupRecyclerView()

        videoViewModel.loadState.observe(this) { state ->
            when (state) {
                UploadState.LOADING -> showLoading()
                UploadState.FINISHED -> hideLoading()
                // A load error closes the screen after the toast instead of leaving an empty list.
                UploadState.ERROR -> {
                    ToastUtils.showToast(R.string.imi_toast_common_net_error)
                    finish()
                }
                else -> {}
            }
        }

        cosManager = LoadingDialog(this, UserStore.getUid())

        videoViewModel.credential.observe(this) { credential ->
            cosManager.setCredential(credential)
        }

        videoViewModel.sizeExceeded.observe(this) { tooLarge ->
            if (tooLarge) {
                showTooLargeDialog()
                videoViewModel.clearSizeExceeded()
            }
        }

        // The flag is set from a long press through updateAddEnabled and here opens the delete
        // confirmation; disableAdd resets it so a later re-observe does not reopen the dialog.
        videoViewModel.addEnabled.observe(this) { delete ->
            if (delete) {
                confirmDelete()
                videoViewModel.disableAdd()
            }
        }

        videoViewModel.submitting.observe(this) { complete ->
            if (complete) {
                uploading = false
                videoViewModel.resetSubmitting()
                // After a successful submit the count may now be at the limit, so the add tile at
                // index 0 is dropped. For example, if the limit is reached at 3, a third upload
                // removes the tile.
                if (videoViewModel.isMaxVideoReached(videoCount)) {
                    videoAdapter.remove(0)
                }
            }
        }

        videoViewModel.deleteSuccess.observe(this) { complete ->
            if (complete) {
                removeUploadingItem()
                videoViewModel.clearDeleteSuccess()
            }
        }

        // A server-side failure leaves the placeholder in the list, so it is taken out here as
        // well as shown.
        videoViewModel.errorMessage.observe(this) {
            showUploadError(it)
            removeUploadPlaceholder()
        }

        // Opens the picker from the empty-state layout and swaps that layout for the list before
        // the new item arrives.
        videoViewModel.uploadingVisible.observe(this) { showBottomSheet ->
            if (showBottomSheet) {
                showVideoPickerDialog()
                videoViewModel.hideUploading()
                binding.recyclerView.visibility = View.VISIBLE
                binding.nonVideoLayout.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick from this screen's request counts; a cancel or a null intent does
        // nothing.
        if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            val selectList = PictureSelector.obtainSelectorList(data) ?: return
            // Only the first selected file is used.
            val path = selectList[0].realPath
            // When the size check fails, nothing is added and no upload starts.
            if (videoViewModel.validateFileSize(path)) {
                uploading = true
                addUploadingItem(path)
                generateCoverAndUpload(path)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cosManager.release()
    }

    private fun setupRecyclerView() {
        videoAdapter = VideoListAdapter()
        with(binding.recyclerView) {
            adapter = videoAdapter
            // Turning off change animations keeps the frequent progress updates on row 1 from
            // flashing.
            animation = null
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        videoAdapter.setListener(object : VideoListAdapter.VideoActionListener {
            override fun onItemLongClick(position: Int) {
                // The cast assumes long presses come only from video rows, never from the add
                // tile.
                val item = videoAdapter.data[position] as VideoUiModel.Video
                selectedPosition = item.id
                videoViewModel.updateAddEnabled(item)
            }

            override fun onItemClick(accessUrl: String) {
                if (!uploading) {
                    VideoPlayActivity.start(context, accessUrl)
                }
            }

            override fun onAddClick() {
                showVideoPickerDialog()
            }
        })

        videoViewModel.videoList.observe(this) { list ->
            binding.nonVideoLayout.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            videoAdapter.setList(list)
            videoCount = list.size
            if (!videoViewModel.isMaxVideoReached(videoCount)) {
                videoAdapter.add(0, VideoUiModel.AddVideoItem())
            }
        }
    }

    private fun showVideoPickerDialog() {
        // Blocks a second pick while an upload is running, since the code tracks a single
        // placeholder.
        if (uploading) return
        BottomSheetMenu.Builder(context)
            .addItem("选择本地视频")
            .addItem("取消")
            .setOnItemClickListener { menu, _, position, _ ->
                if (position == 0) {
                    // The result comes back in onActivityResult under this request code.
                    videoPicker.pickVideo(this, REQUEST_CODE_SELECT_VIDEO)
                }
                menu.dismiss()
            }
            .build().show()
    }

    private fun confirmDelete() {
        // Deletion goes through the view model by id; the row is removed only later, when
        // deleteSuccess fires.
        DialogHelper2.createDialog(context, "是否需要删除当前视频？", R.string.delete, R.string.imi_common_button_cancel) { _, _ ->
            videoViewModel.deleteVideo(selectedPosition)
        }
    }

    private fun showUploadError(message: String) {
        DialogHelper2.createTitledDialog(context, "上传失败", message, R.string.imi_common_button_ok)
    }

    private fun showTooLargeDialog() {
        val maxSize = videoViewModel.maxFileSizeMb
        DialogHelper2.showStringDialog(context, "当前视频或图片过大，请选取小于" + maxSize + "M的视频或图片。", R.string.imi_common_button_ok) { dialog, _ -> dialog.dismiss() }
    }

    private fun addUploadingItem(path: String) {
        val item = VideoUiModel.Video(filePath = path, status = VideoReviewStatus.UPLOADING)
        uploadingItem = item
        // Index 1 sits just after the add tile. uploadVideoFile and its progress updates assume
        // the placeholder stays at this index.
        videoAdapter.add(1, item)
        videoCount++
    }

    /**
     * Drops the item addUploadingItem added, matched by identity: a new item keeps id 0 until the
     * list reloads, so an id match could also drop a video uploaded earlier.
     */
    private fun removeUploadPlaceholder() {
        // Clearing the field first makes a second call a no-op.
        val item = uploadingItem ?: return
        uploadingItem = null
        val index = videoAdapter.data.indexOfFirst { it === item }
        if (index < 0) return
        videoAdapter.remove(index)
        videoCount--
        if (!videoViewModel.isMaxVideoReached(videoCount) && videoAdapter.data.firstOrNull() is VideoUiModel.Video) {
            videoAdapter.add(0, VideoUiModel.AddVideoItem())
        }
    }

    /**
     * Removes every row whose id matches, so duplicate ids all go and each one lowers the count.
     */
    private fun removeUploadingItem() {
        val iterator = videoAdapter.data.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item is VideoUiModel.Video && item.id == selectedPosition) {
                iterator.remove()
                videoCount--
            }
        }
        // A full refresh is needed because the iterator changed the data list without the adapter
        // being told.
        videoAdapter.notifyDataSetChanged()
        if (!videoViewModel.isMaxVideoReached(videoCount)) {
            // The code reads index 0 without a size check, so an empty list after deletion is not
            // covered here.
            if (videoAdapter.data[0] is VideoUiModel.Video) {
                videoAdapter.add(0, VideoUiModel.AddVideoItem())
            }
        }
    }

    /**
     * The cover comes from the frame at time 0. If no frame can be read, the video uploads with an
     * empty cover URL.
     */
    private fun generateCoverAndUpload(path: String) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            val bitmap = retriever.getFrameAtTime(0) ?: run {
                uploadVideoFile(path, "")
                return
            }
            val coverFileName = "video_cover_" + System.currentTimeMillis() + ".png"
            ImageLoader.saveBitmap(this, bitmap, coverFileName)
            // The cover upload reads the saved file from the external cache directory under the
            // same name.
            val coverPath = context.applicationContext.externalCacheDir.toString() + File.separator + coverFileName
            cosManager.upload(coverPath, cosConfig.remoteDir(), WMMediaType.VIDEO, object : LoadingDialog.UploadCallback {
                override fun onUploaded(accessUrl: String, bucketName: String, cosPath: String) {
                    uploadVideoFile(path, accessUrl)
                }

                override fun onProgress(percent: Int) {
                }

                override fun onError() {
                    // A failed cover upload still uploads the video, just without a cover URL.
                    uploadVideoFile(path, "")
                }
            })
        } catch (e: Exception) {
            Logger.e(e.message)
            uploading = false
            removeUploadPlaceholder()
        } finally {
            // Release is safe right after starting the upload, because the bitmap has already been
            // read.
            retriever.release()
        }
    }

    private fun uploadVideoFile(path: String, coverUrl: String) {
        // The placeholder is captured now, so later callbacks write to this object even if rows
        // shift.
        val item = videoAdapter.data[1] as VideoUiModel.Video
        cosManager.upload(path, cosConfig.remoteDir(), WMMediaType.VIDEO, object : LoadingDialog.UploadCallback {
            override fun onUploaded(accessUrl: String, bucketName: String, cosPath: String) {
                item.accessUrl = accessUrl
                item.progress = 0
                item.status = VideoReviewStatus.REVIEWING
                // lifecycleScope runs on the main dispatcher, so adapter updates made from the
                // upload callbacks happen on the UI thread.
                lifecycleScope.launch {
                    videoAdapter.notifyItemChanged(1)
                }
                // Runs outside the coroutine. The server record holds the COS URL, the cover URL
                // and the local path.
                videoViewModel.uploadVideo(accessUrl, coverUrl, path)
            }

            override fun onProgress(percent: Int) {
                item.progress = percent
                lifecycleScope.launch {
                    videoAdapter.notifyItemChanged(1)
                }
            }

            override fun onError() {
                uploading = false
                lifecycleScope.launch {
                    removeUploadPlaceholder()
                }
            }
        })
    }

    companion object {
        /**
         * The request code that onActivityResult checks to recognize the picker result.
         */
        const val REQUEST_CODE_SELECT_VIDEO = 6000

        fun start(context: Context) {
            context.startActivity(Intent(context, VideoListActivity::class.java))
        }
    }
}
