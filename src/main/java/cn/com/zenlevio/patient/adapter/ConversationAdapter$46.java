/*
 * EMCallBack for sending an image message that posts each outcome to the UI thread. Progress goes
 * to ConversationAdapter$46$3. Success is logged under ConversationAdapter.TAG and then goes to
 * ConversationAdapter$46$1. Errors go to ConversationAdapter$46$2. Progress arrives through
 * onProgress instead of by reading message.progress from a timer.
 */
package cn.com.zenlevio.patient.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;

final class ConversationAdapter$46
  implements EMCallBack
{
  final ConversationAdapter adapter;
  final ProgressBar bar;
  final TextView text;
  /**
   * Made visible only by the error runnable.
   */
  final View view;

  ConversationAdapter$46(ConversationAdapter adapter, ProgressBar bar, TextView text, View view)
  {
    this.adapter = adapter;
    this.bar = bar;
    this.text = text;
    this.view = view;
  }

  @Override
  public final void onSuccess()
  {
    Log.d(ConversationAdapter.TAG, "send image message successfully");
    this.adapter.activity.runOnUiThread(new ConversationAdapter$46$1(this));
  }

  @Override
  public final void onError(int code, String error)
  {
    this.adapter.activity.runOnUiThread(new ConversationAdapter$46$2(this));
  }

  @Override
  public final void onProgress(int progress, String status)
  {
    // Every report posts its own runnable carrying the value it was called with, so later reports
    // overwrite the label in turn.
    this.adapter.activity.runOnUiThread(new ConversationAdapter$46$3(this, progress));
  }
}
