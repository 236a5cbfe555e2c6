/*
 * Runnable for the ConversationAdapter$36 timer task, run on the UI thread. It shows the bar and a
 * percentage label for the message. Once the message's status is SUCCESS or FAIL, it removes both
 * and cancels the shared timer. FAIL also makes the view visible and shows a toast.
 */
package cn.com.zenlevio.patient.adapter;

import android.widget.Toast;

import cn.com.lorravel.patient.R;

import com.easemob.chat.EMMessage;

final class ConversationAdapter$36$1
  implements Runnable
{
  private ConversationAdapter$36 task;

  ConversationAdapter$36$1(ConversationAdapter$36 task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    // 0 is View.VISIBLE, so bar and label are shown on every tick before the status is checked. A
    // progress of 42 is shown as "42%".
    this
    .task.bar.setVisibility(0);
    this
    .task.text.setVisibility(0);
    this
    .task.text.setText(this
    .task.message.progress + "%");

    // 8 is View.GONE. Cancelling the timer here is the only place the shown code ends the ticks
    // once the send finishes.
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
      // On FAIL the bar and label are removed, the view is made visible, and a short toast
      // (duration 0) joins the send-fail and connection-failure strings.
      this
      .task.bar.setVisibility(8);
      this
      .task.text.setVisibility(8);
      this
      .task.view.setVisibility(0);
      Toast.makeText(this
      .task.adapter.activity, this
      .task.adapter.activity.getString(R.string.send_fail) + this
      .task.adapter.activity.getString(R.string.connect_failuer_toast), 0).show();
      this
      .task.timer.cancel();
    }
  }
}
