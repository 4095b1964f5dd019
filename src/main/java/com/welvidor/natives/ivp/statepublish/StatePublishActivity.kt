/*
 * Runs a screen for composing and publishing a status made of text, up to one recorded voice clip
 * and gallery media. Each clip or file is uploaded as soon as it is chosen, through one upload
 * manager that needs a fetched credential first. A shared pending-upload counter keeps recording
 * and publishing blocked until every upload has reported back. Each finished upload is stored as
 * an entry that publishing sends to the view model along with the trimmed text. On destroy,
 * uploaded objects are cleared unless publishing succeeded.
 */
package com.welvidor.natives.ivp.statepublish

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.pay.BaseRechargeActivity
import com.luck.picture.lib.basic.PictureSelector
import com.welvidor.ivp.core.api.model.TempMediaInfo
import com.welvidor.ivp.core.api.model.UploadAudio
import com.welvidor.ivp.core.api.model.UploadMediaInfo
import com.welvidor.ivp.core.data.WMMediaType
import com.welvidor.natives.ivp.R
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.Compressor
import upload.LoadingDialog as CosManager
import databinding.ActivityStatePublishBinding
import app.profile.OnGalleryItemListener as OnMediaDeleteListener
import app.profile.UploadGalleryModel
import app.profile.UploadMode
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import kotlinx.coroutines.launch
import app.im.util.DefaultMediaPicker
import media.picker.MediaPicker
import publish.StatePublishViewModel
import publish.UploadMediaAdapter
import app.chat.UploadViewModel
import app.social.UserStore
import app.common.Logger
import app.common.AudioRecorderUtil as RecorderUtil
import app.common.StorageUtils
import app.common.ToastUtils
import app.common.VideoFrameExtractor

/**
 * 发布状态
 */
class StatePublishActivity : BaseRechargeActivity() {

    private lateinit var binding: ActivityStatePublishBinding
    /**
     * Created in onCreate before the touch listener is installed, because onRecordEvent reads its
     * file path on every touch.
     */
    private lateinit var recorderUtil: RecorderUtil
    private lateinit var cosManager: CosManager
    private lateinit var adapter: UploadMediaAdapter
    /**
     * Both view models come from this one provider, so they are scoped to this activity.
     */
    private val viewModelProvider by lazy { ViewModelProvider(this) }
    private val publishViewModel by lazy { viewModelProvider[StatePublishViewModel::class.java] }
    private val credentialViewModel by lazy { viewModelProvider[UploadViewModel::class.java] }
    /**
     * Non-null only while a recording is running; stopRecording uses this to tell a live recording
     * from a finished one.
     */
    private var recordTimer: Timer? = null
    private var uploadAudio: UploadAudio? = null
    /**
     * Incremented on the timer thread and read on the UI thread; the audio upload uses its value
     * when the upload finishes.
     */
    private var recordSeconds = 0
    private var touchStartY = 0
    private var touchDeltaY = 0
    /**
     * Passed as the id of each new gallery item, but only grows when an upload succeeds, so
     * uploads that start at the same time share one id.
     */
    private var uploadedImageCount = 0
    private var isUploading = false
    /**
     * Raised when any upload starts and lowered in each success or error callback; isUploading is
     * recomputed from it so that it stays true while any upload is still running.
     */
    private val pendingUploads = AtomicInteger()
    /**
     * Set only after a successful publish, and it keeps onDestroy from deleting the uploaded
     * objects.
     */
    private var published = false
    private var mediaUploaded = false
    /**
     * One entry per successfully uploaded image or video; entries are matched back to gallery
     * items by local path.
     */
    private var mediaInfoList = arrayListOf<TempMediaInfo>()
    private val mediaPicker: MediaPicker = DefaultMediaPicker()

    companion object {
        const val REQUEST_CODE_PICK_MEDIA = 1001
        // Compared with the picker's parsed result type and also sent as the medium code in
        // UploadMediaInfo.
        const val MEDIA_TYPE_IMAGE = 2
        const val MEDIA_TYPE_VIDEO = 3
        const val MAX_RECORD_SECONDS = 60
        // The gallery holds at most this many tiles, the add tile included.
        const val MAX_MEDIA_COUNT = 9

        fun start(context: Context) {
            context.startActivity(Intent(context, StatePublishActivity::class.java))
        }
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_state_publish)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.rootLayout.setOnClickListener {
            hideInputMethod()
        }
        recorderUtil = RecorderUtil(context, "audio_temp_voice")
        initClickListeners()
        // The event content is read once, so a replayed event after rotation does not finish the
        // activity a second time.
        publishViewModel.publishSuccessEvent.observe(this) {
            if (it.getContentIfNotHandled() == true) {
                published = true
                setResult(RESULT_OK)
                finish()
            }
        }
        initAdapter()
        initPublishText()
        // The upload manager must exist before any upload and before the credential observer
        // fires.
        initCosManager()
        initRecordEvent()
    }

    /**
     * 初始化录音
     */
    private fun initRecordEvent() {
        // Without audio permission, a tap asks for it and only then swaps in the touch handler, so
        // recording never starts before the grant.
        if (!hasAudioPermissionGranted(context)) {
            binding.recordButton.setOnClickListener { checkAudioPermission { enableRecordTouch() } }
        } else {
            enableRecordTouch()
        }
    }

    private fun onRecordEvent(event: MotionEvent) {
        // A null file path means the recorder has nowhere to write; the event goes to the
        // activity's own touch handling and no recording starts.
        if (recorderUtil.getFilePath() == null) {
            if (!StorageUtils.hasEnoughSpace(context)) {
                ToastUtils.show("存储空间不足")
            } else {
                Logger.e("cache dir null")
            }
            super.onTouchEvent(event)
            return
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.y.toInt()
                startRecording()
            }

            MotionEvent.ACTION_UP -> {
                stopRecording()
            }

            MotionEvent.ACTION_MOVE -> {
                // Vertical drag distance since the press is stored on each move.
                touchDeltaY = event.y.toInt() - touchStartY
            }

            MotionEvent.ACTION_CANCEL -> {
                onRecordCancel()
            }
        }
    }

    private fun onRecordCancel() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_PICK_MEDIA -> {
                if (data == null) {
                    Logger.e("media pick result data is null")
                    return
                }
                handlePickResult(data)
            }
        }
    }

    private fun initClickListeners() {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.publishButton.setOnClickListener { onPublishClick() }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun enableRecordTouch() {
        // The permission-asking click listener is removed so that it cannot run along with the
        // touch handler.
        binding.recordButton.setOnClickListener(null)
        binding.recordButton.setOnTouchListener { _, event ->
            if (isUploading) {
                ToastUtils.show("正在上传资源，请稍候")
            } else {
                onRecordEvent(event)
            }
            // Every touch event is consumed, which is what lets ACTION_MOVE and ACTION_UP reach
            // this listener after ACTION_DOWN.
            true
        }
    }

    private fun startRecording() {
        recordSeconds = 0
        updateRecordSecondsText(recordSeconds)
        binding.recordTip.text = "录音中"
        recorderUtil.startRecord()
        startCountdownTimer()
    }

    private fun stopRecording() {
        // Returns early when the timer has already been cleared, for example when the 60-second
        // limit stopped the recording and the finger is lifted afterwards.
        if (recordTimer == null) return
        recorderUtil.stopRecord()
        recordTimer?.cancel()
        recordTimer = null
        // Recordings under five seconds are thrown away; a release after 3 ticks shows the toast
        // and resets the display to 0s.
        if (recordSeconds < 5) {
            ToastUtils.show("最少录音5秒哦")
            resetRecording()
            return
        }
        // Only a recording of at least five seconds with a known file path reaches the upload.
        recorderUtil.getFilePath()?.let(::uploadAudio)
    }

    private fun resetRecording() {
        recorderUtil.stopRecord()
        recordTimer?.cancel()
        recordSeconds = 0
        updateRecordSecondsText(recordSeconds)
        binding.recordTip.text = "长按录制"
    }

    /**
     * The first tick comes one second after the start and then one each second, so recordSeconds
     * counts full seconds held; at the 60th tick the recording stops on the UI thread.
     */
    private fun startCountdownTimer() {
        recordTimer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    recordSeconds++
                    runOnUiThread {
                        updateRecordSecondsText(recordSeconds)
                        if (recordSeconds == MAX_RECORD_SECONDS) {
                            stopRecording()
                        }
                    }
                }
            }, 1000L, 1000L)
        }
    }

    private fun uploadAudio(audioPath: String) {
        showLoading()
        pendingUploads.incrementAndGet()
        isUploading = true
        cosManager.upload(
            audioPath,
            mediaType = WMMediaType.AUDIO,
            listener = object : CosManager.UploadListener {

                override fun onProgress(progress: Int) {
                    isUploading = true
                }

                override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
                    // Built on the upload thread before the UI update, so a publish can only send
                    // it once the counter has dropped.
                    uploadAudio = UploadAudio(accessUrl, recordSeconds, bucketName, cosPath)
                    runOnUiThread {
                        hideLoading()
                        binding.voicePlayLayout.bindAudio(accessUrl, recordSeconds)
                        binding.voiceLayout.visibility = View.VISIBLE
                        binding.recordLayout.visibility = View.GONE
                        binding.deleteVoice.setOnClickListener { removeAudio() }
                        // Decremented on the UI thread, like every other decrement, so that
                        // isUploading is only written there after the upload finishes.
                        isUploading = pendingUploads.decrementAndGet() > 0
                    }
                }

                override fun onError() {
                    runOnUiThread {
                        isUploading = pendingUploads.decrementAndGet() > 0
                        ToastUtils.show("上传失败，请重试")
                        hideLoading()
                    }
                }
            }
        )
    }

    private fun uploadMedia(mediaPath: String, isVideo: Boolean, duration: Int = 0) {
        val mediaType = if (isVideo) WMMediaType.VIDEO else WMMediaType.IMAGE
        val medium = if (isVideo) MEDIA_TYPE_VIDEO else MEDIA_TYPE_IMAGE
        // Makes sure the placeholder tile is added only on the first progress callback, not on
        // every one.
        var uploadProgressNotified = false
        pendingUploads.incrementAndGet()
        isUploading = true
        cosManager.upload(
            srcPath = mediaPath,
            mediaType = mediaType,
            listener = object : CosManager.UploadListener {

                override fun onProgress(progress: Int) {
                    isUploading = true
                    if (!uploadProgressNotified) {
                        runOnUiThread {
                            addMediaItem(uploadedImageCount, mediaPath, isVideo)
                            if (isVideo) {
                                // After a video is added at index 0, the tile at index 1 is
                                // removed, which with a lone add tile leaves just the video.
                                removeAddItem()
                                mediaUploaded = true
                            }
                        }
                        uploadProgressNotified = true
                    }
                }

                override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
                    runOnUiThread {
                        markMediaUploaded(mediaPath)
                        mediaInfoList.add(TempMediaInfo(
                            mediaPath, UploadMediaInfo(medium, accessUrl, duration), bucketName, cosPath
                        ))
                        // Counts completed uploads; each item keeps the id it was added with.
                        uploadedImageCount++
                        isUploading = pendingUploads.decrementAndGet() > 0
                    }
                }

                override fun onError() {
                    runOnUiThread {
                        isUploading = pendingUploads.decrementAndGet() > 0
                        ToastUtils.show("上传失败，请重试")
                        markMediaUploaded(mediaPath)
                        // A failed video takes its tile out of slot 0 and puts an add tile back,
                        // undoing what the first progress callback did.
                        if (medium == MEDIA_TYPE_VIDEO) {
                            removeFirstMediaItem()
                            adapter.addData(UploadGalleryModel())
                            mediaUploaded = false
                        }
                    }
                }
            })
    }

    private fun markMediaUploaded(mediaPath: String) {
        // Searches from the end, so with two loading items for the same path only the later one is
        // cleared.
        val index = adapter.data.indexOfLast {
            // The item is matched by its local path among the entries that are still loading.
            it.url == mediaPath && it.loading
        }
        if (index > -1) {
            adapter.data[index].loading = false
            adapter.notifyItemChanged(index)
        }
    }

    private fun addMediaItem(uploadId: Int, mediaPath: String, isVideo: Boolean = false) {
        // When the list is full, the last tile is dropped first; with 8 media plus the add tile
        // (9), the add tile goes and the new item makes 9 media tiles.
        if (adapter.data.size == MAX_MEDIA_COUNT) {
            adapter.remove(MAX_MEDIA_COUNT - 1)
        }
        // New items go in front, which keeps the add tile, when present, last.
        adapter.add(0,
            UploadGalleryModel(
                UploadMode.NORMAL, uploadId, mediaPath, null, loading = true, videoPlayIconVisible = isVideo
            ))
    }

    private fun removeAddItem() {
        if (adapter.data.size >= 2) {
            adapter.remove(1)
        }
    }

    private fun removeFirstMediaItem() {
        if (adapter.data.size > 0) {
            if (adapter.data[0].mode == UploadMode.NORMAL) {
                adapter.remove(0)
            }
        }
    }

    private fun removeMediaItem(model: UploadGalleryModel) {
        // ListIterator.remove is used so the adapter's backing list is edited in place; after
        // removal nextIndex() equals the removed element's former position, which is what the
        // notify call needs.
        adapter.data.listIterator().run {
            while (hasNext()) {
                val element = next()
                if (element.url == model.url) {
                    remove()
                    adapter.notifyItemRemoved(nextIndex())
                    break
                }
            }
        }
        mediaInfoList.iterator().run {
            while (hasNext()) {
                val element = next()
                if (element.localPath == model.url) {
                    remove()
                    // A deleted item that had finished uploading also has its remote object
                    // deleted; an item still uploading has no entry here and is only removed from
                    // view.
                    cosManager.deleteObject(element.bucketName, element.cosPath)
                    break
                }
            }
        }
        // When deleting drops the list to 8 tiles and none of them is the add tile, an add tile is
        // appended so the user can pick again; an empty list gets a fresh add tile.
        if (adapter.data.size == 8 &&
            adapter.data[7].mode != UploadMode.ADD
        ) {
            adapter.add(8, UploadGalleryModel())
        } else if (adapter.data.isEmpty()) {
            adapter.addData(UploadGalleryModel())
        }
    }

    private fun removeAudio() {
        // Deletes the remote object of the current clip, then shows the record controls again so a
        // new clip can replace it.
        uploadAudio?.let {
            cosManager.deleteObject(
                it.bucketName, it.cosPath
            )
        }
        uploadAudio = null
        binding.voiceLayout.visibility = View.GONE
        binding.recordLayout.visibility = View.VISIBLE
    }

    private fun handlePickResult(data: Intent) {
        // Only the first selected entry is used; its real path is the local file that is
        // compressed or uploaded.
        val result = PictureSelector.obtainSelectorList(data)
        val type = mediaPicker.parseResult(data)
        val mediaPath = result[0].realPath
        Logger.i("media info: ${result[0]}")
        if (type == MEDIA_TYPE_IMAGE) {
            lifecycleScope.launch {
                // Images are compressed to at most 720 by 720 in a lifecycle coroutine before
                // upload, and the compressed file's path becomes the key used to match the gallery
                // tile and media entry.
                val compressedPath = Compressor.compress(context, File(mediaPath)) {
                    resolution(720, 720)
                }.absolutePath
                uploadMedia(compressedPath, false)
            }
        } else {
            // A duration of -1 marks a file that could not be read; the error toast is shown and
            // nothing is uploaded.
            val duration = VideoFrameExtractor.getVideoDurationOrInvalid(mediaPath,
                doOnError = { ToastUtils.show("文件出错，请选择其他文件") })
            if (duration > -1) {
                uploadMedia(mediaPath, true, duration)
            }
        }
    }

    private fun hideInputMethod() {
        KeyboardUtil.hideKeyboard(binding.publishText)
        binding.publishText.isCursorVisible = false
    }

    private fun initCosManager() {
        cosManager = CosManager(this, UserStore.getUid())
        // The record controls stay hidden until a credential arrives, so no clip can be recorded
        // before uploads are able to succeed.
        credentialViewModel.credential.observe(this) {
            cosManager.setCredential(it)
            binding.recordLayout.visibility = View.VISIBLE
        }
        credentialViewModel.fetchCredential()
    }

    private fun initAdapter() {
        adapter = UploadMediaAdapter()
        binding.mediaRecyclerView.adapter = adapter
        adapter.addData(UploadGalleryModel())
        adapter.setOnItemClickListener { _, position ->
            if (adapter.items[position].mode == UploadMode.ADD) {
                // The flag tells the picker whether the tapped add tile sits after other items.
                mediaPicker.chooseStateMedia(this, REQUEST_CODE_PICK_MEDIA, position > 0)
            }
        }
        adapter.setOnMediaDeleteListener(object : OnMediaDeleteListener {
            override fun onDelete(position: Int, model: UploadGalleryModel) {
                removeMediaItem(model)
            }
        })
    }

    private fun initPublishText() {
        binding.publishText.setOnClickListener { binding.publishText.isCursorVisible = true }
        binding.publishText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                val count = s.length
                // Shows the current length against 140; typing is not limited here.
                binding.textCount.text = "$count/140"
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateRecordSecondsText(seconds: Int) {
        binding.recordTime.text = "${seconds}s"
    }

    private fun onPublishClick() {
        // Publishing waits while any upload is pending, so mediaInfoList and uploadAudio hold only
        // finished results.
        if (isUploading) {
            ToastUtils.show("正在上传资源，请稍候")
            return
        }
        publishViewModel.publish(
            binding.publishText.text
                .trim()
                .toString(),
            mediaInfoList,
            uploadAudio
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The recorder is stopped only if a recording was running, judged by the live timer.
        if (recordTimer != null) recorderUtil.stopRecord()
        recordTimer?.cancel()
        cosManager.release()
        // Without a successful publish, objects uploaded during this session are cleared from
        // storage.
        if (!published) {
            cosManager.clearUploaded()
        }
    }

    override fun onPause() {
        super.onPause()
        hideInputMethod()
    }

}
