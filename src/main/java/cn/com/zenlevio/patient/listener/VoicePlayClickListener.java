/*
 * Toggles playback of one voice message when its bubble is tapped. All instances share isPlaying
 * and currentPlayListener, and the conversation screen's playMsgId names the message that is
 * playing. A tap first stops whatever is playing and then, unless that was this message, starts
 * this one. Playback reaching its end runs the same stop path as a second tap.
 */
package cn.com.zenlevio.patient.listener;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.lo.util.Logger;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.patient.activity.ConversationActivity;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.io.IOException;

/**
 * 点击语音消息：播放本地语音文件，再点或播完即停；同一时刻只放一条。
 */
public class VoicePlayClickListener implements View.OnClickListener {
	private static final String TAG = VoicePlayClickListener.class.getSimpleName();

	/**
	 * Static, so a single playback is tracked for the whole conversation rather than per bubble.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private final EMMessage message;
	private final ImageView voiceIconView;
	private final ImageView iv_read_status;
	private final BaseAdapter adapter;
	private final Activity activity;
	private MediaPlayer mediaPlayer;
	private AnimationDrawable voiceAnimation;

	public VoicePlayClickListener(EMMessage message, ImageView voiceIconView, ImageView iv_read_status, BaseAdapter adapter,
			Activity activity, String username) {
		this.message = message;
		this.voiceIconView = voiceIconView;
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		this.activity = activity;
	}

	public void stopPlayVoice() {
		if (voiceAnimation != null) {
			voiceAnimation.stop();
		}
		// The icon goes back to the still drawable for the message's direction, replacing the
		// animation set when playback began.
		voiceIconView.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.drawable.chatfrom_voice_playing
				: R.drawable.chatto_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
		((ConversationActivity) activity).playMsgId = null;
		// Notifying the adapter redraws the rows after playMsgId has been cleared.
		adapter.notifyDataSetChanged();
	}

	private void playVoice(String filePath) {
		// A null path or an absent file leaves everything unchanged: no player is created and no
		// flags are set.
		if (filePath == null || !new File(filePath).exists()) {
			return;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
		} catch (IOException e) {
			Logger.error(TAG, e.toString());
			// If prepare fails, the player is released and the method returns before any shared
			// state is set.
			mediaPlayer.release();
			mediaPlayer = null;
			return;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayVoice();
			}
		});
		((ConversationActivity) activity).playMsgId = message.getMsgId();
		isPlaying = true;
		currentPlayListener = this;
		mediaPlayer.start();
		voiceIconView.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.anim.voice_from_icon : R.anim.voice_to_icon);
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
		if (message.direct == EMMessage.Direct.RECEIVE) {
			iv_read_status.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// Compared before stopping, because stopPlayVoice clears playMsgId; checked
			// afterwards, the same message would start playing again.
			boolean same = message.getMsgId().equals(((ConversationActivity) activity).playMsgId);
			currentPlayListener.stopPlayVoice();
			if (same) {
				return;
			}
		}
		playVoice(((VoiceMessageBody) message.getBody()).getLocalUrl());
	}
}
