/*
 * Success step for ConversationAdapter$40, run on the UI thread. It makes the bar invisible (4
 * keeps its layout space) and asks the adapter to redraw its rows.
 */
package cn.com.zenlevio.patient.adapter;

final class ConversationAdapter$40$1
  implements Runnable
{
  private ConversationAdapter$40 callback;

  ConversationAdapter$40$1(ConversationAdapter$40 callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this
    .callback.bar.setVisibility(4);
    this
    .callback.adapter.notifyDataSetChanged();
  }
}
