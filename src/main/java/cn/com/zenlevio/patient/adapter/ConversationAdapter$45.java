/*
 * EMCallBack that reports one message's transfer to the UI. Success and error both post the same
 * ConversationAdapter$45$1 runnable. Progress is posted as ConversationAdapter$45$2, but only for
 * IMAGE messages. All view changes go through the adapter activity's runOnUiThread.
 */
package cn.com.zenlevio.patient.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

final class ConversationAdapter$45
  implements EMCallBack
{
  final ConversationAdapter adapter;
  final EMMessage message;
  final ProgressBar bar;
  final TextView text;

  ConversationAdapter$45(ConversationAdapter adapter, EMMessage message, ProgressBar bar, TextView text)
  {
    this.adapter = adapter;
    this.message = message;
    this.bar = bar;
    this.text = text;
  }

  @Override
  public final void onSuccess()
  {
    this.adapter.activity.runOnUiThread(new ConversationAdapter$45$1(this));
  }

  /**
   * On error, bar and text are hidden and the view refreshed, as in onSuccess.
   */
  @Override
  public final void onError(int code, String error)
  {
    this.adapter.activity.runOnUiThread(new ConversationAdapter$45$1(this));
  }

  @Override
  public final void onProgress(int progress, String status)
  {
    // Other message types get no percentage updates. This matches ConversationAdapter$45$1, which
    // also changes bar and text only for IMAGE messages.
    if (this.message.getType() == EMMessage.Type.IMAGE)
      this.adapter.activity.runOnUiThread(new ConversationAdapter$45$2(this, progress));
  }
}
