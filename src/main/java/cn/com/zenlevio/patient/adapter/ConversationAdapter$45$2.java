/*
 * Writes one captured progress value into the ConversationAdapter$45 label as a percentage, so 73
 * becomes "73%".
 */
package cn.com.zenlevio.patient.adapter;

final class ConversationAdapter$45$2
  implements Runnable
{
  private ConversationAdapter$45 callback;
  /**
   * Captured at construction, so each runnable shows the value from its own onProgress call.
   */
  private int progress;

  ConversationAdapter$45$2(ConversationAdapter$45 callback, int progress)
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
