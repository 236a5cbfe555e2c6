/*
 * Keeps one shared MediaRecorder that records microphone audio as AMR-NB into a new file in the
 * per-user case directory from StorageUtils. startRecord builds, prepares and starts the recorder
 * and returns a RecordState code. stopRecord stops and releases it. The recorder, the recording
 * flag and the output path all live in the singleton. The path is set when a recorder is built and
 * is kept after stopRecord, so it can be read after stopping.
 */
package cn.com.zenlevio.common.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public final class AudioRecorder {
    private MediaRecorder recorder;
    private boolean recording = false;
    private String outputPath = "";
    
    /**
     * These are the codes startRecord returns; 0 is also what it returns when a recording is
     * already in progress.
     */
    static final class RecordState {
        public static int STATE_IDLE = 0;
        public static int STATE_STARTED = 1;
        public static int STATE_FAILED = 2;
        public static int STATE_UNAVAILABLE = 3; // 不可用
    }
    /**
     * private singleton
     */
    private AudioRecorder() {
        
    }
    
    private static AudioRecorder instance = null;
    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }
    
    public final int startRecord() {
        boolean available = AppUtils.isStorageAvailable();
        int state = 0;
        if (available) {
            if (!recording) {
                if (recorder == null) {
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    // The file name is a millisecond timestamp plus audioSuffix, so each newly
                    // built recorder writes a separate file.
                    File tmpFile = new File(StorageUtils.getPublicDir(StorageUtils.caseDirName), System.currentTimeMillis() + StorageUtils.audioSuffix);
                    android.support.v4.app.c.b(tmpFile);
                    outputPath = tmpFile.getAbsolutePath();
                    recorder.setOutputFile(tmpFile.getAbsolutePath());
                }
                try {
                    recorder.prepare();
                    recorder.start();
                    recording = true;
                    
                    state = RecordState.STATE_STARTED;
                } catch (IOException e) {
                    e.printStackTrace();
                    // Releasing and nulling the recorder on failure makes the next startRecord
                    // build a fresh recorder and a new file.
                    recorder.release();
                    recorder = null;
                    state = RecordState.STATE_FAILED;
                }
            }
        } else {
            state = RecordState.STATE_UNAVAILABLE;
        }
        return state;
    }
    
    public final void stopRecord() {
        if (recorder != null) {
            System.out.println("stopRecord");
            recording = false;
            // If stop() throws, the finally block still releases and clears the recorder before
            // the exception reaches the caller.
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }
    
    public final String getOutputPath() {
        return outputPath;
    }
}
