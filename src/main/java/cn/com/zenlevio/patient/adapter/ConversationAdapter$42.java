/*
 * TimerTask that never touches views directly. Each run posts a new ConversationAdapter$42$1 to
 * the adapter activity's runOnUiThread, and that runnable updates the bar, label and image.
 */
package cn.com.zenlevio.patient.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

// Periodically refreshes the send progress of a message on the UI thread.
final class ConversationAdapter$42 extends TimerTask
{
  final ConversationAdapter adapter;
  final ProgressBar bar;
  final TextView text;
  final EMMessage message;
  /**
   * The posted runnable cancels this same Timer once the message status is SUCCESS or FAIL.
   */
  final Timer timer;
  final ImageView image;

  ConversationAdapter$42(ConversationAdapter adapter, ProgressBar bar, TextView text, EMMessage message, Timer timer, ImageView image)
  {
    this.adapter = adapter;
    this.bar = bar;
    this.text = text;
    this.message = message;
    this.timer = timer;
    this.image = image;
  }

  @Override
  public final void run()
  {
    // Each run gets its own runnable, which reads message.progress and status when it executes.
    this.adapter.activity.runOnUiThread(new ConversationAdapter$42$1(this));
  }
}
