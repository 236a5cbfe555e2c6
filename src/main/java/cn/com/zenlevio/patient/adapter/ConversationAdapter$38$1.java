/*
 * Runnable for the ConversationAdapter$38 timer task, run on the UI thread. It shows the bar and a
 * percentage label for the message. On SUCCESS or FAIL it removes both and cancels the shared
 * timer. On FAIL it also makes the image visible and shows a toast.
 */
package cn.com.zenlevio.patient.adapter;

import android.widget.Toast;

import cn.com.lorravel.patient.R;

import com.easemob.chat.EMMessage;

final class ConversationAdapter$38$1
  implements Runnable
{
  private ConversationAdapter$38 task;

  ConversationAdapter$38$1(ConversationAdapter$38 task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    // 0 is View.VISIBLE. Bar and label are shown first on every tick, so a progress of 7 appears
    // as "7%" even on the final tick.
    this
    .task.bar.setVisibility(0);
    this
    .task.text.setVisibility(0);
    this
    .task.text.setText(this
    .task.message.progress + "%");

    // 8 is View.GONE, so the finished bar and label give up their layout space. Cancelling the
    // timer stops further runs.
    if (this
    .task.message.status == EMMessage.Status.SUCCESS)
    {
      this
      .task.bar.setVisibility(8);
      this
      .task.text.setVisibility(8);
      this
      .task.timer.cancel();
    }
    else if (this
      .task.message.status == EMMessage.Status.FAIL)
    {
      // On FAIL, a short toast (0 is Toast.LENGTH_SHORT) joins the send-fail and
      // connection-failure strings, and the image becomes visible.
      this
      .task.bar.setVisibility(8);
      this
      .task.text.setVisibility(8);
      this
      .task.image.setVisibility(0);
      Toast.makeText(this
      .task.adapter.activity, this
      .task.adapter.activity.getString(R.string.send_fail) + this
      .task.adapter.activity.getString(R.string.connect_failuer_toast), 0).show();
      this
      .task.timer.cancel();
    }
  }
}
