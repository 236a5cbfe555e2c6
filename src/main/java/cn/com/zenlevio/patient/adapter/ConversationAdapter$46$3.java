/*
 * Shows the progress captured from one ConversationAdapter$46 onProgress call as a percentage
 * label, so 5 becomes "5%".
 */
package cn.com.zenlevio.patient.adapter;

final class ConversationAdapter$46$3
  implements Runnable
{
  private ConversationAdapter$46 callback;
  private int progress;

  ConversationAdapter$46$3(ConversationAdapter$46 callback, int progress)
  {
    this.callback = callback;
    this.progress = progress;
  }

  @Override
  public final void run()
  {
    this
    .callback.text.setText(this.progress + "%");
  }
}
