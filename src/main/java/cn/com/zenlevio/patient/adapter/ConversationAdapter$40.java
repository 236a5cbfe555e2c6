/*
 * EMCallBack that moves its outcomes onto the adapter activity's UI thread. Both success and error
 * hide the bar. Only success also refreshes the adapter's rows. Progress reports are ignored.
 */
package cn.com.zenlevio.patient.adapter;

import android.widget.ProgressBar;

import com.easemob.EMCallBack;

final class ConversationAdapter$40
  implements EMCallBack
{
  final ConversationAdapter adapter;
  final ProgressBar bar;

  ConversationAdapter$40(ConversationAdapter adapter, ProgressBar bar)
  {
    this.adapter = adapter;
    this.bar = bar;
  }

  @Override
  public final void onSuccess()
  {
    this.adapter.activity.runOnUiThread(new ConversationAdapter$40$1(this));
  }

  /**
   * Empty, so the bar gets no progress updates through this callback.
   */
  @Override
  public final void onProgress(int progress, String status)
  {
  }

  @Override
  public final void onError(int code, String error)
  {
    this.adapter.activity.runOnUiThread(new ConversationAdapter$40$2(this));
  }
}
