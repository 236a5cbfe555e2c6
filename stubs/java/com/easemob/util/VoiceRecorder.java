// Stand-in for the EaseMob IM SDK's VoiceRecorder (com.easemob.util) over Android's MediaRecorder.
// The app records with its own AudioRecorder; it only asks this one whether it records and tells
// it to discard a recording.
package com.easemob.util;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

public class VoiceRecorder {
    private final Handler handler;
    private MediaRecorder recorder;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound was captured: nothing to keep anyway
            }
            recorder.release();
            recorder = null;
            if (file != null) {
                file.delete();
            }
        }
    }
}
