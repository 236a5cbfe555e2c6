/*
 * TimerTask that does no view work itself. On each run it posts a new ConversationAdapter$36$1
 * through the adapter activity's runOnUiThread, so the bar, label and view are changed only on the
 * UI thread.
 */
package cn.com.zenlevio.patient.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

// Periodically refreshes the send progress of a message on the UI thread.
final class ConversationAdapter$36 extends TimerTask
{
  final ConversationAdapter adapter;
  final ProgressBar bar;
  final TextView text;
  final EMMessage message;
  /**
   * The runnable cancels this same Timer when the message reaches SUCCESS or FAIL, which ends the
   * posting.
   */
  final Timer timer;
  final View view;

  ConversationAdapter$36(ConversationAdapter adapter, ProgressBar bar, TextView text, EMMessage message, Timer timer, View view)
  {
    this.adapter = adapter;
    this.bar = bar;
    this.text = text;
    this.message = message;
    this.timer = timer;
    this.view = view;
  }

  @Override
  public final void run()
  {
    // A fresh runnable per run reads message.progress and status when it executes, not when it was
    // posted.
    this.adapter.activity.runOnUiThread(new ConversationAdapter$36$1(this));
  }
}
