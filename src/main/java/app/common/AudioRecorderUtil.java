package app.common;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone to one AAC file in the app's external cache dir, named after the given
 * name. The file path is null when there is no cache dir, and then nothing is recorded. The
 * duration is in whole seconds, from start to stop.
 */
public class AudioRecorderUtil {
    private final String filePath;
    private MediaRecorder recorder;
    private long startTime;
    private long duration;

    public AudioRecorderUtil(Context context, String fileName) {
        File dir = context.getExternalCacheDir();
        filePath = dir == null ? null : new File(dir, fileName + ".aac").getAbsolutePath();
    }

    public String getFilePath() {
        return filePath;
    }

    public MediaRecorder getRecorder() {
        return recorder;
    }

    public long getDuration() {
        return duration;
    }

    public void startRecord() {
        if (filePath == null) {
            return;
        }
        stopRecord();
        duration = 0;
        MediaRecorder mr = null;
        try {
            mr = new MediaRecorder();
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setOutputFile(filePath);
            mr.prepare();
            mr.start();
            recorder = mr;
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.e("start record failed: " + e.getMessage());
            if (mr != null) {
                mr.release();
            }
            recorder = null;
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is then unusable.
            Logger.e("stop record failed: " + e.getMessage());
        }
        recorder.release();
        recorder = null;
        duration = (System.currentTimeMillis() - startTime) / 1000;
    }

    public void startRecording() {
        startRecord();
    }

    public void stopRecording() {
        stopRecord();
    }

    public void deleteFile() {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }
}
