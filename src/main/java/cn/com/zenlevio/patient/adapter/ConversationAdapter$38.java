/*
 * TimerTask that only hands work to the UI thread. Each run posts a new ConversationAdapter$38$1
 * via the adapter activity's runOnUiThread, and that runnable changes the bar, label and image.
 */
package cn.com.zenlevio.patient.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

// Periodically refreshes the send progress of a message on the UI thread.
final class ConversationAdapter$38 extends TimerTask
{
  final ConversationAdapter adapter;
  final ProgressBar bar;
  final TextView text;
  final EMMessage message;
  /**
   * Shared with the posted runnable, which cancels it once the message status is SUCCESS or FAIL.
   */
  final Timer timer;
  final ImageView image;

  ConversationAdapter$38(ConversationAdapter adapter, ProgressBar bar, TextView text, EMMessage message, Timer timer, ImageView image)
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
    // A new runnable is posted per run, so each one reads the message's progress and status at the
    // moment it executes.
    this.adapter.activity.runOnUiThread(new ConversationAdapter$38$1(this));
  }
}
