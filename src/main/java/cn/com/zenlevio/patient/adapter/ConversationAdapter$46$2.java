/*
 * Error step for ConversationAdapter$46, run on the UI thread. It removes the bar and label (8),
 * makes the view visible (0), and shows a short toast. The toast text is the send-fail string
 * followed directly by the connection-failure string.
 */
package cn.com.zenlevio.patient.adapter;

import android.widget.Toast;

import cn.com.lorravel.patient.R;

final class ConversationAdapter$46$2
  implements Runnable
{
  private ConversationAdapter$46 callback;

  ConversationAdapter$46$2(ConversationAdapter$46 callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this
    .callback.bar.setVisibility(8);
    this
    .callback.text.setVisibility(8);
    this
    .callback.view.setVisibility(0);
    Toast.makeText(this
    .callback.adapter.activity, this
    .callback.adapter.activity.getString(R.string.send_fail) + this
    .callback.adapter.activity.getString(R.string.connect_failuer_toast), 0).show();
  }
}
