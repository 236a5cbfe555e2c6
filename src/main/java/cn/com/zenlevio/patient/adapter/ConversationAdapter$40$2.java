/*
 * Error step for ConversationAdapter$40, run on the UI thread. It only makes the bar invisible (4)
 * and leaves the adapter's rows unrefreshed.
 */
package cn.com.zenlevio.patient.adapter;

final class ConversationAdapter$40$2
  implements Runnable
{
  private ConversationAdapter$40 callback;

  ConversationAdapter$40$2(ConversationAdapter$40 callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this
    .callback.bar.setVisibility(4);
  }
}
