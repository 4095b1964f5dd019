package app.common

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * Before API 23 OPPO phones deny the microphone without a runtime permission to ask for, so the
 * only test is to record: the permission counts as granted when a short recording starts and
 * reads data.
 */
object OppoAudioPermission {
    private const val SAMPLE_RATE = 44100

    @JvmStatic
    fun isGranted(): Boolean {
        val bufferSize = AudioRecord.getMinBufferSize(
            SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        if (bufferSize <= 0) return false
        var record: AudioRecord? = null
        return try {
            record = AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize
            )
            record.startRecording()
            if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                false
            } else {
                val buffer = ShortArray(bufferSize)
                record.read(buffer, 0, bufferSize) > 0
            }
        } catch (e: Exception) {
            Logger.e("oppo audio permission check failed: ${e.message}")
            false
        } finally {
            try {
                record?.stop()
            } catch (ignored: Exception) {
            }
            record?.release()
        }
    }
}
