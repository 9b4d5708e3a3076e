/*
 * Stores every argument for a check-box dialog when it is built and makes the dialog only when
 * create is called, so each create call hands the same stored values to Dialogs.createDialog.
 */
package talvatra;

import javax.swing.JCheckBox;

/**
 * A factory for <code>AbstractDialog2</code>'s.
 */
final class CheckBoxDialogFactory2 implements Factory
{
  final String title;
  final String text;
  final String helpText;
  final MessageType options;
  final String label;
  final String tooltip;
  final boolean defaultValue;
  final JCheckBox checkBox;


  CheckBoxDialogFactory2(String title, String text, String helpText, MessageType options, String label, String tooltip, boolean defaultValue, JCheckBox checkBox)
  {
    this.title = title;
    this.text = text;
    this.helpText = helpText;
    this.options = options;
    this.label = label;
    this.tooltip = tooltip;
    this.defaultValue = defaultValue;
    this.checkBox = checkBox;
  }


  public AbstractDialog2 create()
  {
    // The argument order differs from the constructor's: options comes first and title second.
    return Dialogs.createDialog(options, title, text, helpText, label, tooltip, defaultValue, checkBox);
  }
}
