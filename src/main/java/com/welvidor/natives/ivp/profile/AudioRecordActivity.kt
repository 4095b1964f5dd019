/*
 * Lets the user hold a button to record a voice clip, play it back and upload it, and then returns
 * a result Intent to the caller. Touch events on the record button drive the recorder helper and a
 * one-second timer. Releasing the button switches state to PLAY, and from then on taps on the same
 * button toggle MediaPlayer playback, which has its own timer. The upload button creates the
 * loading dialog and asks the view model for a credential; the credential observer then uploads
 * the file, and the view model's intent observer finishes the activity with RESULT_OK.
 */
package com.welvidor.natives.ivp.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.chat.FastAudioViewModel
import app.common.Logger
import app.common.AudioRecorderUtil as RecorderUtil
import app.common.StorageUtils
import app.common.ToastUtils
import databinding.ActivityAudioRecordBinding
import app.pay.BaseRechargeActivity
import app.social.UserStore
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.data.WMMediaType
import com.welvidor.natives.ivp.sdk.R
import upload.LoadingDialog
import java.util.Timer
import java.util.TimerTask

class AudioRecordActivity : BaseRechargeActivity() {
    companion object {
        /**
         * Launches for a result, so the Intent later passed to setResult in onRecordResult reaches
         * the caller under this requestCode.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, AudioRecordActivity::class.java),
                requestCode
            )
        }
    }

    private lateinit var binding: ActivityAudioRecordBinding

    private lateinit var viewModel: FastAudioViewModel
    private lateinit var recorderUtil: RecorderUtil

    /**
     * Ticks once a second while recording; recordSeconds counts elapsed whole seconds and is also
     * sent as the clip length after upload.
     */
    private var recordTimer: Timer? = null
    private var recordSeconds: Int = 0

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Activity-level flag, set in onPlayStarted and cleared on pause or reset; it decides whether
     * a tap pauses or starts playback.
     */
    private var isPlaying: Boolean = false
    private var playTimer: Timer? = null
    private var playSeconds: Int = 0

    /**
     * Filled from each credential before the upload starts, because onSuccess combines it with the
     * access URL to build the fast URL.
     */
    private var baseUrl = ""
    private var uploader: LoadingDialog? = null

    private var touchStartY: Int = 0
    private var dragOffset: Int = 0

    /**
     * In RECORD the button handles long-press touches; in PLAY touches are passed on and taps
     * control playback.
     */
    private var state = RecordState.RECORD

    enum class RecordState {
        RECORD,
        PLAY
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEvents() {
        binding.recordButton.setOnTouchListener { _, event ->
            if (state == RecordState.PLAY) return@setOnTouchListener false
            // A null path means the recorder has nowhere to write; a toast is shown only when free
            // storage is low, otherwise the problem is just logged.
            if (recorderUtil.filePath == null) {
                if (!StorageUtils.hasEnoughSpace(context)) {
                    ToastUtils.show("存储空间不足")
                } else {
                    Logger.error("cache dir null")
                }
                // Hands the event to the activity's own touch handling without starting a
                // recording.
                return@setOnTouchListener super.onTouchEvent(event)
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartY = event.y.toInt()
                    startRecording()
                }
                MotionEvent.ACTION_MOVE -> {
                    dragOffset = event.y.toInt() - touchStartY
                }
                // Lifting the finger ends the recording, and stopRecording discards clips shorter
                // than five seconds.
                MotionEvent.ACTION_UP -> {
                    stopRecording()
                }
                MotionEvent.ACTION_CANCEL -> {
                    cancelRecording()
                }
                else -> {
                }
            }
            // Consuming every event while in RECORD keeps a long press from also firing the click
            // listener.
            true
        }
        binding.recordButton.setOnClickListener {
            if (state == RecordState.RECORD) return@setOnClickListener
            if (isPlaying) {
                pausePlayback()
            } else {
                startPlayback()
            }
        }
        binding.stopButton.setOnClickListener {
            onStopRecordClick()
        }
        binding.uploadButton.setOnClickListener {
            // The dialog is created once and reused on retries; onCredentialChanged starts an
            // upload only when it exists.
            if (uploader == null) {
                uploader = LoadingDialog(context, UserStore.getUid())
            }
            viewModel.loadCredential()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(FastAudioViewModel::class.java)
        recorderUtil = RecorderUtil(context, "audio_temp_voice")
        // Listeners are attached only inside the permission callback, while the observers below
        // are registered in every case.
        checkAudioPermission {
            initEvents()
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.credential.observe(this) {
            onCredentialChanged(it)
        }
        viewModel.intent.observe(this) {
            onRecordResult(it)
        }
    }

    private fun onCredentialChanged(credential: Credential) {
        Logger.info(credential.baseUrl)
        // baseUrl has to be set before uploadRecording runs, because onSuccess reads it.
        baseUrl = credential.baseUrl!!
        // A credential that arrives before any upload tap is only stored, and no upload starts.
        uploader?.let {
            it.setCredential(credential)
            uploadRecording(it)
        }
    }

    private fun uploadRecording(uploader: LoadingDialog) {
        uploader.upload(recorderUtil.filePath, mediaType = WMMediaType.AUDIO, listener = object :
            LoadingDialog.UploadListener {
            override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
                val fastAudioUrl: String = uploader.buildFastUrl(accessUrl, baseUrl)
                Logger.error("upload audio success: $accessUrl, fast url: $fastAudioUrl")
                // recordSeconds still holds the clip length here, because a successful stop does
                // not call resetRecord.
                viewModel.loadFastAudio(fastAudioUrl, accessUrl, recordSeconds)
            }

            override fun onProgress(progress: Int) {
            }

            override fun onError() {
                Logger.error("upload audio failed.")
                ToastUtils.show("上传失败，请重试")
            }
        })
    }

    /**
     * A null Intent is ignored, so the screen stays open.
     */
    private fun onRecordResult(it: Intent?) {
        if (it != null) {
            setResult(RESULT_OK, it)
            finish()
        }
    }

    private fun cancelRecording() {
        resetRecord()
    }

    private fun onStopRecordClick() {
        // Stops and frees the player first, then returns the screen to the empty recording layout.
        resetPlayback()
        resetRecord()
    }

    private fun stopRecording() {
        state = RecordState.PLAY
        recorderUtil.stopRecording()
        recordTimer?.cancel()
        // For example, releasing at 3 seconds shows a toast and resets to RECORD, while releasing
        // at 12 seconds shows the play, stop and upload controls with state left at PLAY.
        if (recordSeconds < 5) {
            ToastUtils.show("录音时间不够哦")
            resetRecord()
            return
        }
        binding.recordButton.setImageResource(R.drawable.audio_record_play)
        binding.stopButton.visibility = View.VISIBLE
        binding.uploadButton.visibility = View.VISIBLE
        binding.actionText.text = "点击播放"
    }

    private fun startRecordTimer() {
        recordTimer = Timer()
        // The first tick comes after one second, then one every second. Each tick hops to the UI
        // thread, so recordSeconds and the views change only there. A cancelled Timer cannot be
        // rescheduled, which is why each recording creates a new one.
        recordTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    recordSeconds += 1
                    showSeconds(recordSeconds)
                    // Recording stops on its own after 30 seconds
                    if (recordSeconds == 30) {
                        stopRecording()
                    }
                }
            }
        }, 1000, 1000)
    }

    private fun startRecording() {
        binding.actionText.text = "录音中"
        recorderUtil.startRecording()
        startRecordTimer()
    }

    private fun showSeconds(seconds: Int) {
        // runOnUiThread runs the block at once when already on the UI thread, so the timer
        // callbacks do not wait for a second hop.
        runOnUiThread {
            showSecondsText(seconds)
        }
    }

    private fun showSecondsText(seconds: Int) {
        binding.secondsText.text = getString(R.string.second_with_unit, seconds)
    }

    private fun onPlayerPrepared(player: MediaPlayer) {
        player.start()
        onPlayStarted()
    }

    private fun onPlayStarted() {
        isPlaying = true
        startPlayTimer()
        binding.actionText.text = "点击暂停"
    }

    private fun startPlayTimer() {
        playTimer = Timer()
        playTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    playSeconds += 1
                    showSeconds(playSeconds)
                }
            }
        }, 1000, 1000)
    }

    private fun startPlayback() {
        // A null player means play from the start; an existing one is a paused player that resumes
        // where it stopped.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            try {
                Logger.info(recorderUtil.filePath)
                mediaPlayer?.apply {
                    setOnPreparedListener {
                        onPlayerPrepared(it)
                    }
                    setOnCompletionListener {
                        onPlaybackCompleted(it)
                    }
                    setDataSource(recorderUtil.filePath)
                    // Playback itself is started by the prepared listener, not by this call.
                    prepare()
                }
            } catch (e: Exception) {
                Logger.error(e.toString())
                // After a failure mediaPlayer is left null, so the next tap builds a fresh player.
                mediaPlayer?.release()
                mediaPlayer = null
            }
        } else {
            mediaPlayer?.start()
            onPlayStarted()
        }
    }

    private fun onPlaybackCompleted(player: MediaPlayer?) {
        resetPlayback()
    }

    /**
     * Runs when playback completes or stop is tapped; it clears the counter and frees the player
     * so the next play tap starts over.
     */
    private fun resetPlayback() {
        playSeconds = 0
        isPlaying = false
        showSeconds(0)
        mediaPlayer?.apply {
            // Inside apply, isPlaying is the player's own property and not the activity field
            // cleared above.
            if (isPlaying) stop()
            release()
        }
        mediaPlayer = null
        playTimer?.cancel()
        binding.actionText.text = "点击播放"
    }

    private fun resetRecord() {
        state = RecordState.RECORD
        // Called both during a recording (on cancel) and after one has ended, so the recorder and
        // timer are always stopped.
        recorderUtil.stopRecording()
        recordTimer?.cancel()
        recordSeconds = 0
        showSeconds(0)
        binding.recordButton.setImageResource(R.drawable.audio_record_start)
        binding.actionText.text = "长按录制"
        binding.stopButton.visibility = View.GONE
        binding.uploadButton.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen only pauses, so the kept player can resume on the next tap.
        pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        recordTimer?.cancel()
        releasePlayer()
    }

    private fun pausePlayback() {
        isPlaying = false
        mediaPlayer?.pause()
        playTimer?.cancel()
        binding.actionText.text = "点击播放"
    }

    private fun releasePlayer() {
        mediaPlayer?.apply {
            stop()
            release()
            mediaPlayer = null
        }
        playTimer?.cancel()
    }

    override fun setContentViewByDataBinding() {
        // binding is assigned only here, and the listeners and reset methods all depend on it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_record)
    }
}
