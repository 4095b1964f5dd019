/*
 * Records a short voice greeting while the record button is held, plays it back and uploads it. In
 * RECORD mode a press starts the recorder and a one-second timer, and release stops both; takes
 * under 5 seconds are discarded, and recording ends by itself at 30. A kept take switches mode to
 * PLAY, where clicks on the same button toggle MediaPlayer playback with its own timer. Upload
 * asks the view model for a credential, its observer hands it to the LoadingDialog, and the
 * success callback passes a CosInfo to CustomGreetingActivity and dismisses the dialog.
 */
package jp

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import balance.BaseDialogFragment
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.data.WMMediaType
import com.blankj.utilcode.util.SpanUtils
import com.welvidor.natives.ivp.customgreeting.CustomGreetingActivity
import com.welvidor.rongim.R
import databinding.AudioRecordBinding
import java.util.Timer
import java.util.TimerTask
import upload.LoadingDialog
import app.social.UserStore
import app.common.AudioRecorderUtil
import app.common.Logger
import app.common.Seconds
import app.common.StorageUtils
import app.common.ToastUtils
import app.chat.FastAudioViewModel

/**
 * 问候语录音弹窗
 */
class RecordAudioDialog : BaseDialogFragment() {
    private lateinit var binding: AudioRecordBinding
    private lateinit var viewModel: FastAudioViewModel
    private lateinit var recorderUtil: AudioRecorderUtil
    private var touchStartY = 0
    private var touchOffsetY = 0
    /**
     * Created by startPlayTimer while recording; each tick adds one to recordedSeconds.
     */
    private var recordTimer: Timer? = null
    /**
     * Whole seconds of the current take; it becomes the duration sent after upload.
     */
    private var recordedSeconds = 0
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Decides whether a click on the record button pauses or plays.
     */
    private var isPlaying = false
    /**
     * Created by startRecordTimer during playback; its ticks raise playedSeconds, which pausing
     * keeps and stopPlayback zeroes.
     */
    private var playTimer: Timer? = null
    private var playedSeconds = 0
    /**
     * Created on the first upload click and reused on retries; credentials trigger an upload only
     * once it exists.
     */
    private var uploader: LoadingDialog? = null
    /**
     * In RECORD the touch listener consumes record-button events; in PLAY it returns false so
     * clicks reach onPlayClick.
     */
    private var mode = RecordMode.RECORD
    private var audioUrl = ""

    enum class RecordMode { RECORD, PLAY }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Touches outside the dialog don't dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        binding = DataBindingUtil.inflate(
            inflater,
            xiyuan.yiqizhumeng.com.R.layout.dialog_audio_record,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the recording timer, then frees the player together with its timer.
        recordTimer?.cancel()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // The player and playedSeconds are kept, so a later click resumes where playback stopped.
        pausePlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model and recorder must exist before initEvent wires handlers that use them.
        viewModel = ViewModelProvider(this).get(FastAudioViewModel::class.java)
        recorderUtil = AudioRecorderUtil(context, "audio_temp_voice")
        showHint()
        initEvent()
        observeCredential()
    }

    private fun observeCredential() {
        viewModel.credential.observe(this) { credential ->
            onCredentialReceived(credential)
        }
    }

    private fun onCredentialReceived(credential: Credential) {
        Logger.i(credential.baseUrl)
        // Kept for the success callback, which passes it to buildFastUrl alongside the access URL.
        audioUrl = credential.baseUrl!!
        // Uploads only when onUploadClick has already created the uploader.
        uploader?.run {
            setCredential(credential)
            uploadRecording(this)
        }
    }

    private fun uploadRecording(f: LoadingDialog) {
        val path = recorderUtil.filePath
        // Sends the recorder's file as audio; results arrive in AudioUploadCallback.
        f.upload(path, mediaType = WMMediaType.AUDIO, listener = AudioUploadCallback(f, this))
    }

    private class AudioUploadCallback(
        private val uploader: LoadingDialog,
        private val recordDialog: RecordAudioDialog,
    ) : LoadingDialog.UploadListener {
        /**
         * Logs a fast URL built from the access URL and the stored base URL, then finishes on the
         * UI thread.
         */
        override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
            Logger.d("upload audio success: " + accessUrl + ", fast url: " + uploader.buildFastUrl(
                accessUrl, recordDialog.audioUrl
            ))

            // If the host isn't CustomGreetingActivity, the cast yields null and the result is
            // dropped with the dialog left open.
            val act = recordDialog.activity as? CustomGreetingActivity
            act?.runOnUiThread {
                finishWithUpload(
                    act,
                    bucketName,
                    cosPath,
                    accessUrl,
                    recordDialog
                )
            }
        }

        private fun finishWithUpload(
            act: CustomGreetingActivity,
            bucket: String,
            pathInBucket: String,
            fullUrl: String,
            recordDialog: RecordAudioDialog
        ) {
            // The duration is recordedSeconds as it stands when the upload succeeds.
            act.showAudio(
                CosInfo(
                    bucket,
                    pathInBucket,
                    fullUrl,
                    Seconds(recordDialog.recordedSeconds)
                )
            )
            recordDialog.dismissAllowingStateLoss()
        }

        override fun onProgress(i: Int) {
        }

        /**
         * Only logs and toasts; the dialog stays open, so another upload click fetches a new
         * credential and reuses the uploader.
         */
        override fun onError() {
            Logger.e("upload audio failed.")
            ToastUtils.show("上传失败，请重试")
        }
    }

    private fun showHint() {
        val hintSp =
            SpanUtils().append("语音招呼\n").setForegroundColor(Color.BLACK).setFontSize(18, true)
                .append("你可以自由发挥说点什么")
                .setForegroundColor(Color.parseColor("#6D7278")).setFontSize(12, true).create()
        binding.hintText.setText(hintSp)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEvent() {
        binding.recordButton.setOnTouchListener { v, event -> onRecordTouch(v, event) }
        binding.recordButton.setOnClickListener { v -> onPlayClick(v) }
        binding.resetButton.setOnClickListener { v -> onResetClick(v) }
        binding.uploadButton.setOnClickListener { v -> onUploadClick(v) }
        binding.closeButton.setOnClickListener { v -> onCloseClick(v) }
    }

    private fun onRecordTouch(v: View, event: MotionEvent): Boolean {
        // Returning false in PLAY leaves the event unconsumed so the click listener fires; in
        // RECORD every path returns true, which keeps clicks away.
        if (mode == RecordMode.PLAY) return false
        // Without a file path nothing records: low storage gets a toast, otherwise a log entry,
        // and the touch is still consumed.
        if (recorderUtil.filePath == null) {
            val context = requireContext()
            if (!StorageUtils.hasEnoughSpace(context)) {
                ToastUtils.show("存储空间不足")
            } else {
                Logger.e("cache dir null")
            }
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.y.toInt()
                startRecording()
            }

            // After the automatic stop at 30 seconds mode is already PLAY, so this release returns
            // early above instead of stopping twice.
            MotionEvent.ACTION_UP -> stopRecording()
            MotionEvent.ACTION_MOVE -> {
                touchOffsetY = event.y.toInt() - touchStartY
            }

            // A cancelled gesture discards the take.
            MotionEvent.ACTION_CANCEL -> onRecordCancelled()
        }

        return true
    }

    private fun onPlayClick(v: View) {
        if (mode == RecordMode.RECORD) return

        if (isPlaying) {
            pausePlayback()
        } else {
            playRecording()
        }
    }

    private fun showTime(cur: Int) {
        // Timer ticks run off the main thread, so the text update is posted to it.
        activity?.runOnUiThread {
            showSeconds(cur)
        }
    }

    private fun startRecording() {
        binding.stateText.setText("录音中")
        recorderUtil.startRecord()
        // Despite its name this starts the recording timer.
        startPlayTimer()
    }

    private fun stopRecording() {
        // Set before the length check; resetRecording returns it to RECORD when the take is too
        // short.
        mode = RecordMode.PLAY
        recorderUtil.stopRecord()
        // Ticks come each second starting one second in, so releasing at 4.9 seconds leaves
        // recordedSeconds at 4 and the take is discarded below.
        recordTimer?.cancel()

        // 不足 5 秒的录音作废
        if (recordedSeconds < 5) {
            ToastUtils.show("录音时间不够哦")
            resetRecording()
            return
        }

        // A kept take turns the record button into a play button and reveals reset and upload.
        binding.recordButton.setImageResource(R.drawable.audio_record_play)
        binding.resetButton.setVisibility(View.VISIBLE)
        binding.uploadButton.setVisibility(View.VISIBLE)
        binding.stateText.setText("点击播放")
    }

    private fun pausePlayback() {
        isPlaying = false
        mediaPlayer?.pause()
        playTimer?.cancel()
        binding.stateText.setText("点击播放")
    }

    private fun releasePlayer() {
        mediaPlayer?.run {
            // Nulling the field makes playRecording build a fresh player next time.
            stop();release();mediaPlayer = null
        }
        playTimer?.cancel()
    }

    private fun stopPlayback() {
        // Also runs on completion, so the next play starts from zero with a new player.
        playedSeconds = 0
        isPlaying = false
        showTime(0)
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            mediaPlayer!!.release()
        }
        mediaPlayer = null
        playTimer?.cancel()
        binding.stateText.setText("点击播放")
    }

    private fun resetRecording() {
        // Clears playback first, then the recorder and count, and restores the initial button
        // state.
        stopPlayback()
        mode = RecordMode.RECORD
        recorderUtil.stopRecord()
        recordTimer?.cancel()
        recordedSeconds = 0
        showTime(0)
        binding.recordButton.setImageResource(R.drawable.audio_record_start)
        binding.stateText.setText("长按录制")
        binding.resetButton.setVisibility(View.GONE)
        binding.uploadButton.setVisibility(View.GONE)
    }

    private fun onRecordCancelled() {
        resetRecording()
    }

    private fun startRecordTimer() {
        // Despite its name this drives playback; on resume it counts on from the kept
        // playedSeconds.
        playTimer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    showTime(++playedSeconds)
                }
            }, 1000, 1000)
        }
    }

    private fun playRecording() {
        val mp = this.mediaPlayer
        // With no player a new one is created and prepared, and playback begins in
        // onPlayerPrepared.
        if (mp == null) {
            this.mediaPlayer = MediaPlayer()
            try {
                val mediaplayer = this.mediaPlayer
                Logger.i(this.recorderUtil.filePath)
                mediaplayer?.setOnPreparedListener { onPlayerPrepared(it) }
                mediaplayer?.setOnCompletionListener { onPlayerCompleted(it) }
                mediaplayer?.setDataSource(recorderUtil.filePath)
                mediaplayer?.prepare()
            } catch (e: Exception) {
                Logger.e(e.toString())
                this.mediaPlayer?.release()
                this.mediaPlayer = null
            }
        } else {
            // An existing player is a paused one, so start resumes it.
            mp.start()
            startPlayback()
        }
    }

    private fun onPlayerPrepared(it: MediaPlayer) {
        it.start()
        startPlayback()
    }

    private fun onPlayerCompleted(it: MediaPlayer) {
        stopPlayback()
    }

    private fun startPlayback() {
        isPlaying = true
        startRecordTimer()
        binding.stateText.setText("点击暂停")
    }

    private fun startPlayTimer() {
        recordTimer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // Counted on the timer thread; the display and the 30-second check run on the
                    // UI thread.
                    recordedSeconds++
                    activity?.runOnUiThread {
                        showTime(recordedSeconds)
                        // 录满 30 秒自动结束录制
                        if (recordedSeconds == 30) {
                            // A 30-second take passes the 5-second check and is kept.
                            stopRecording()
                        }
                    }
                }
            }, 1000, 1000)
        }
    }

    private fun showSeconds(cur: Int) {
        binding.timeText.setText(getString(com.faceunity.nama.R.string.second_with_unit, cur))
    }

    private fun onUploadClick(v: View) {
        if (uploader == null) {
            uploader = LoadingDialog(requireContext(), UserStore.getUid())
        }
        // The upload itself starts only when the credential arrives through the observer set in
        // onViewCreated.
        viewModel.loadCredential()
    }

    private fun onResetClick(v: View) {
        resetRecording()
    }

    private fun onCloseClick(v: View) {
        // Closes without uploading; timers and player are cleaned up in onDestroy.
        dismissAllowingStateLoss()
    }

    companion object {
        fun create(): RecordAudioDialog {
            return RecordAudioDialog()
        }
    }
}
