/*
 * Runnable for the ConversationAdapter$42 timer task, run on the UI thread. It shows the bar and a
 * percentage label for the message. On SUCCESS or FAIL it hides them and cancels the shared timer.
 * On FAIL it also makes the image visible and shows a toast.
 */
package cn.com.zenlevio.patient.adapter;

import android.widget.Toast;

import cn.com.lorravel.patient.R;

import com.easemob.chat.EMMessage;

final class ConversationAdapter$42$1
  implements Runnable
{
  private ConversationAdapter$42 task;

  ConversationAdapter$42$1(ConversationAdapter$42 task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    // 0 is View.VISIBLE. A progress of 90 is shown as "90%" before the status is checked.
    this
    .task.bar.setVisibility(0);
    this
    .task.text.setVisibility(0);
    this
    .task.text.setText(this
    .task.message.progress + "%");

    // Unlike the similar tasks, this one hides with 4 (View.INVISIBLE), so bar and label keep
    // their layout space after the send ends.
    if (this
    .task.message.status == EMMessage.Status.SUCCESS)
    {
      this
      .task.bar.setVisibility(4);
      this
      .task.text.setVisibility(4);
      this
      .task.timer.cancel();
    }
    else if (this
      .task.message.status == EMMessage.Status.FAIL)
    {
      // On FAIL the image is made visible and a short toast joins the send-fail and
      // connection-failure strings. The timer is then cancelled.
      this
      .task.bar.setVisibility(4);
      this
      .task.text.setVisibility(4);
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
