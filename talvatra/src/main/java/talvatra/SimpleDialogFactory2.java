package talvatra;

/**
 * A factory for <code>AbstractDialog2</code>'s.
 */
final class SimpleDialogFactory2 implements Factory
{
  /**
   * Defers building until create is called; the stored arguments reach the three-way question
   * (yes, no, Cancel) unchanged and in constructor order.
   */
  final String title;
  final String text;
  final String helpText;
  final String label;
  final String tooltip;
  final boolean plainText;


  SimpleDialogFactory2(String title, String text, String helpText, String label, String tooltip, boolean plainText)
  {
    this.title = title;
    this.text = text;
    this.helpText = helpText;
    this.label = label;
    this.tooltip = tooltip;
    this.plainText = plainText;
  }


  public AbstractDialog2 create()
  {
    return new QuestionDialog(MessageDialogBase.QUESTION, title, text, helpText, label, tooltip, true, plainText, null);
  }
}
