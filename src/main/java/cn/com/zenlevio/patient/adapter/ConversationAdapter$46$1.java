/*
 * Success step for ConversationAdapter$46, run on the UI thread. It removes the bar and percentage
 * label from the layout (8 is View.GONE).
 */
package cn.com.zenlevio.patient.adapter;

final class ConversationAdapter$46$1
  implements Runnable
{
  private ConversationAdapter$46 callback;

  ConversationAdapter$46$1(ConversationAdapter$46 callback)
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
  }
}
