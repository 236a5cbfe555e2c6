/*
 * Records, plays back, deletes and saves a single voice clip for a case history. Holding the press
 * button records through the AudioRecorder singleton under a screen-dim wake lock; releasing on
 * the button keeps the clip, and releasing above it discards the clip. Tapping the clip plays
 * AudioRecorder's output file with a MediaPlayer, and long-pressing it asks whether to delete it.
 * Whether llEditVoice is visible stands for "a clip exists": it blocks a new recording and decides
 * whether save sends the file path or an empty one. Save posts an update action and hands the
 * returned case info back as the result.
 */
package cn.com.zenlevio.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lo.action.ActionCallback;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.utils.AudioRecorder;
import cn.com.zenlevio.common.view.LoAlertDialog;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;
import cn.com.zenlevio.patient.listener.VoicePlayClickListener;

import com.easemob.util.VoiceRecorder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class EditVoiceActivity extends BaseActivity implements View.OnClickListener {
    private View recordingContainer;
    private ImageView micImage;
    private TextView recordingHint;
    private PowerManager.WakeLock wakeLock;
    // 显示用的录音时长
    private TextView voiceTime;
    private VoiceRecorder voiceRecorder;
    /**
     * VoiceRecorder is built with this handler; msg.what is used as an index into micImages, so it
     * must lie in 0 to 13.
     */
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            micImage.setImageDrawable(micImages[msg.what]);
        }
    };
    private Drawable[] micImages;
    private View llEditVoice;
    private ImageView voiceBack;
    private ImageView imgHead;
    private View voicePressBtn;
    /**
     * Static and public: set true when playVoice starts a clip and false when playback stops or
     * fails.
     */
    public static boolean isPlaying = false;
    private String voicePath = "";
    /**
     * Case passed in by the caller; replaced by the server's copy after a successful save.
     */
    private CaseHistoryInfo mCaseInfo;
    private MediaPlayer mediaPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_voice);
        initViews();
        // initData reads mCaseInfo, which initViews loads from the intent, so this order is
        // required.
        initData();
        MobclickAgent.onEvent(this, "pv");
    }

    private void initData() {
        // An empty voice field hides the clip row, which also allows a new recording.
        if (TextUtils.isEmpty(mCaseInfo.getVoice())) {
            llEditVoice.setVisibility(View.GONE);
        } else {
            llEditVoice.setVisibility(View.VISIBLE);
        }
    }

    private View initRightView() {
        View rightTitleView = LayoutInflater.from(EditVoiceActivity.this).inflate(R.layout.title_right,
                null);
        TextView title = (TextView) rightTitleView.findViewById(R.id.tv_title_view);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.save);
        // Giving the title view the id btn_send routes its click to the save branch of onClick.
        title.setId(R.id.btn_send);
        title.setOnClickListener(this);
        return rightTitleView;
    }

    private void initViews() {
        setTitle("语音");
        mCaseInfo = (CaseHistoryInfo) getIntent().getSerializableExtra(IntentExtras.caseInfo);
        setWindowTitleRight(initRightView());
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        llEditVoice = (View) findViewById(R.id.ll_voice_back);
        imgHead = (ImageView) findViewById(R.id.img_voice_head);
        voiceBack = (ImageView) findViewById(R.id.tv_voice_bg);
        voiceTime = (TextView) findViewById(R.id.tv_voice_time);
        voicePressBtn = findViewById(R.id.btn_voice);

        voiceRecorder = new VoiceRecorder(micImageHandler);
        // Held while a recording is in progress; onPause uses isHeld() to tell that a recording
        // was interrupted.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        micImages = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02), getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04), getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06), getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08), getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10), getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12), getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14) };
        imgHead.setOnClickListener(this);
        voiceBack.setOnClickListener(this);
        voiceBack.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showLoAlertDialog();
                return true;
            }
        });
        voicePressBtn.setOnTouchListener(new PressToSpeakListen());
    }

    private void showLoAlertDialog() {
        LoAlertDialog.Builder builder = new LoAlertDialog.Builder(EditVoiceActivity.this).setTitle(R.string.public_dialog_title)
                .setMessage("删除语音记录?").setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hiding the clip row is what deletes the clip: save then sends an empty
                        // path, and recording is allowed again.
                        voicePath = "";
                        llEditVoice.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }).setCancelableOnTouchOutside(true);
        builder.create().show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_send:
            // Saving uses the current AudioRecorder output path while a clip is shown, and an
            // empty path once it is gone. Playback uses the current AudioRecorder output path.
            sendVoice(llEditVoice.getVisibility() == View.VISIBLE ? AudioRecorder.getInstance().getOutputPath() : "");
            break;
        case R.id.tv_voice_bg:
            playVoice(AudioRecorder.getInstance().getOutputPath());
            break;
        default:
            break;
        }
    }

    private void sendVoice(String voicePath) {
        // Type "3" and uploadVoice true go with the file path; the case id is added only when a
        // case was passed in.
        Intent intent = new Intent(PatientUserLogic.class.getName() + ":doUpdataCaseHistory");
        intent.putExtra(IntentExtras.uploadFilePath, voicePath);
        intent.putExtra(IntentExtras.type, "3");
        intent.putExtra(IntentExtras.uploadVoice, true);
        if (mCaseInfo != null) {
            intent.putExtra(IntentExtras.caseId, mCaseInfo.getId());
        }
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent callbackIntent) {
                String code = callbackIntent.getStringExtra("business_status_code");
                // Using "0".equals also treats a missing status as a failure.
                if ("0".equals(code)) {
                    CaseHistoryInfo info = (CaseHistoryInfo) callbackIntent
                            .getSerializableExtra(IntentExtras.caseInfo);
                    if (info != null) {
                        // Keeps the old case when the reply carries none, then puts it on the
                        // reply so the caller gets the latest known case info.
                        mCaseInfo = info;
                    }
                    callbackIntent.putExtra(IntentExtras.caseInfo, mCaseInfo);
                    setResult(Activity.RESULT_OK, callbackIntent);
                    finish();
                } else {
                    String msg = callbackIntent.getStringExtra("business_status_msg");
                    showToastShort(msg);
                }
            }
        });
    }

    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // result is true for a started recording, a move and a handled release; it stays false
            // for refused presses, failed starts and any other action.
            boolean result = false;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press is refused without external storage or when a clip already exists;
                // nothing is started, so result stays false.
                if (!AppUtils.isSdcardAvailable()) {
                    String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                    Toast.makeText(EditVoiceActivity.this, st4, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (llEditVoice.getVisibility() == View.VISIBLE) {
                    Toast.makeText(EditVoiceActivity.this, "已经有语音消息，请先删除再录制！", Toast.LENGTH_SHORT).show();
                    break;
                }
                try {
                    v.setPressed(true);
                    wakeLock.acquire();
                    // Stops any voice that VoicePlayClickListener is playing before the recording
                    // starts.
                    if (VoicePlayClickListener.isPlaying)
                        VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                    recordingContainer.setVisibility(View.VISIBLE);
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    AudioRecorder.getInstance().startRecord();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    recordingContainer.setVisibility(View.INVISIBLE);
                    Toast.makeText(EditVoiceActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    result = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger has moved above the button's top edge; the hint
                // then switches to release-to-cancel.
                if (event.getY() < 0) {
                    recordingHint.setText(getString(R.string.release_to_cancel));
                    recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                }
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                // Matches the refused press: with a clip already shown, nothing was started, so
                // there is nothing to stop.
                if (llEditVoice.getVisibility() == View.VISIBLE)
                    break;
                v.setPressed(false);
                recordingContainer.setVisibility(View.INVISIBLE);
                if (wakeLock.isHeld())
                    wakeLock.release();
                if (event.getY() < 0) {// 放弃录音
                    // Releasing above the button stops the recorder without showing the clip row.
                    voiceRecorder.discardRecording();
                    stopAudioRecord();
                } else {
                    @SuppressWarnings("unused")
                    String st1 = getResources().getString(R.string.Recording_without_permission);
                    @SuppressWarnings("unused")
                    String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
                    String st3 = getResources().getString(R.string.send_failure_please);
                    try {
                        // A successful stop shows the clip row, which makes save send the path and
                        // blocks another recording; a failure only shows a toast.
                        AudioRecorder.getInstance().stopRecord();
                        if (llEditVoice.getVisibility() == View.GONE) {
                            llEditVoice.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(EditVoiceActivity.this, st3, Toast.LENGTH_SHORT).show();
                    }

                }
                result = true;
                break;
            default:
                // Any other action, such as ACTION_CANCEL, hides the overlay and discards; the
                // lock is released and the recorder stopped only for a cancel while the lock is
                // held.
                recordingContainer.setVisibility(View.INVISIBLE);
                if (voiceRecorder != null)
                    voiceRecorder.discardRecording();
                if (event.getAction() == MotionEvent.ACTION_CANCEL && wakeLock.isHeld()) {
                    v.setPressed(false);
                    wakeLock.release();
                    stopAudioRecord();
                }
                break;
            }
            return result;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // A held lock means a press-to-record gesture was under way, so it is unwound the same way
        // a cancel is.
        if (wakeLock.isHeld()) {
            wakeLock.release();
            // 停止录音
            voicePressBtn.setPressed(false);
            recordingContainer.setVisibility(View.INVISIBLE);
            stopAudioRecord();
        }
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            // 停止语音播放
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }

        // The empty catch keeps onPause from failing if checking or discarding the VoiceRecorder
        // throws.
        try {
            // 停止录音
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prints and swallows any exception, so callers can stop recording without their own try
     * block.
     */
    private void stopAudioRecord() {
        try {
            AudioRecorder.getInstance().stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player if one exists, and always clears isPlaying.
     */
    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            // 停止播放录音
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;

    }

    public void playVoice(String filePath) {
        // A missing file returns without a message or any change of state.
        if (!(new File(filePath).exists())) {
            return;
        }
        getSystemService(Context.AUDIO_SERVICE);

        // An existing player is stopped and released before a new one is made.
        if (mediaPlayer != null) {
            stopPlayVoice();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            MediaPlayer.OnCompletionListener onCompletionListener;

            // prepare() is synchronous, so start() runs only once the file is ready.
            mediaPlayer.prepare();
            onCompletionListener = new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The field is set to null before stopPlayVoice, so that call skips stop() and
                    // release() on the already released player and only clears isPlaying.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice();

                }

            };
            mediaPlayer.setOnCompletionListener(onCompletionListener);

            isPlaying = true;
            mediaPlayer.start();

        } catch (Exception e) {
            // A failure anywhere in setup or start releases the player, resets the playing state
            // and shows a toast.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            Toast.makeText(EditVoiceActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
