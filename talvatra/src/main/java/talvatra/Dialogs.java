package talvatra;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

/**
 * Shows message and question dialogs through a ValueSource, the displayer of the window they
 * belong to, and returns the user's answer. Question dialogs close with 2 for yes and 1 for no or
 * Cancel; a three-way choice closes with 8 for yes, 4 for no and 1 for Cancel.
 */
public final class Dialogs {

  private static Image appIcon;

  private Dialogs() {
  }

  /**
   * Shows the dialog and tells whether it was closed with OK (result 2).
   */
  public static boolean confirm(AbstractDialog2 dialog, ValueSource displayer) {
    return displayer.indexOf(dialog) == AbstractDialog2.RESULT_OK;
  }

  public static boolean show(AbstractDialog2 dialog, ValueSource displayer) {
    return confirm(dialog, displayer);
  }

  public static boolean showDialog(AbstractDialog2 dialog, ValueSource displayer) {
    return confirm(dialog, displayer);
  }

  /**
   * A question with a yes button named yesText and a no button named noText; true for yes.
   */
  public static boolean confirm(String title, String message, String details, String yesText, String noText,
                                boolean yesDefault, ValueSource displayer) {
    return confirm(createDialog(MessageDialogBase.QUESTION, title, message, details, yesText, noText, yesDefault, null),
        displayer);
  }

  /**
   * A question with a yes button named yesText and a Cancel button; true for yes.
   */
  public static boolean confirm(String title, String message, String details, String yesText, boolean yesDefault,
                                ValueSource displayer) {
    return confirm(title, message, details, yesText, Messages2.getCancelLabel(), yesDefault, displayer);
  }

  public static boolean confirmMessage(String title, String message, String details, String yesText,
                                       boolean yesDefault, ValueSource displayer) {
    return confirm(title, message, details, yesText, yesDefault, displayer);
  }

  public static boolean showQuestion(String title, String message, String details, String yesText,
                                     boolean yesDefault, ValueSource displayer) {
    return confirm(title, message, details, yesText, yesDefault, displayer);
  }

  /**
   * A choice between yes, no and Cancel: 8 for yes, 4 for no, 1 for Cancel or a closed window.
   */
  public static int choose(String title, String message, String details, String yesText, String noText,
                           boolean yesDefault, ValueSource displayer) {
    return displayer.indexOf(onEdt(() -> new QuestionDialog(MessageDialogBase.QUESTION, title, message, details,
        yesText, noText, true, yesDefault, null)));
  }

  /**
   * A two-button question of the given type, to be shown later (see confirm).
   */
  public static AbstractDialog2 createDialog(MessageType type, String title, String message, String details,
                                             String yesText, String noText, boolean yesDefault, JCheckBox checkBox) {
    return onEdt(() -> new QuestionDialog(type, title, message, details, yesText, noText, false, yesDefault, checkBox));
  }

  public static AbstractDialog2 createDialog(String title, String message, String details, String yesText,
                                             boolean yesDefault, JCheckBox checkBox) {
    return createDialog(MessageDialogBase.QUESTION, title, message, details, yesText, Messages2.getCancelLabel(),
        yesDefault, checkBox);
  }

  public static void showError(String title, String message, String details, ValueSource displayer) {
    displayer.indexOf(onEdt(() -> CheckBoxOptionDialog.createPlain(title, message, details)));
  }

  public static void showNotice(String title, String message, String details, ValueSource displayer) {
    displayer.indexOf(onEdt(() -> CheckBoxOptionDialog.create(title, message, details)));
  }

  public static void showInfo(String title, String message, String details, ValueSource displayer) {
    displayer.indexOf(onEdt(() -> CheckBoxOptionDialog.createWithCheckBox(title, message, details, null)));
  }

  /**
   * Dialogs build their Swing content when created, which must happen on the event dispatch
   * thread; callers may ask from any thread.
   */
  private static AbstractDialog2 onEdt(Factory factory) {
    return (AbstractDialog2) EdtChecks.callOnEdt(factory);
  }

  /**
   * The program's icon for windows that have no owner.
   */
  public static synchronized Image getAppIcon() {
    if (appIcon == null) {
      final URL url = Dialogs.class.getResource("/images/app.png");
      appIcon = url != null ? new ImageIcon(url).getImage() : null;
    }
    return appIcon;
  }
}
