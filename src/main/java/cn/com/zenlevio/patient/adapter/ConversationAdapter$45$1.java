/*
 * Completion step for ConversationAdapter$45, run on the UI thread. For IMAGE messages it removes
 * the bar and label from layout (8 is View.GONE). For any type it then refreshes the adapter.
 */
package cn.com.zenlevio.patient.adapter;

import com.easemob.chat.EMMessage;

final class ConversationAdapter$45$1
  implements Runnable
{
  private ConversationAdapter$45 callback;

  ConversationAdapter$45$1(ConversationAdapter$45 callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    if (this
      .callback.message.getType() == EMMessage.Type.IMAGE)
    {
      this
      .callback.bar.setVisibility(8);
      this
      .callback.text.setVisibility(8);
    }

    this
    .callback.adapter.notifyDataSetChanged();
  }
}
