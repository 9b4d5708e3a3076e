package talvatra;

/**
 * A license notice whose first button opens a web page (to purchase or extend a license) and
 * whose other button just closes it.
 */
final class AlertButton {
  private AlertButton() {
  }

  public static void showDialog(String title, String message, String details, String linkText, String url,
                                ValueSource owner) {
    showDialogWithOption(title, message, details, linkText, url, Messages2.getCloseLabel(), owner);
  }

  /**
   * The page opens only when the user picks linkText; closeText or closing the window does nothing.
   */
  public static void showDialogWithOption(String title, String message, String details, String linkText, String url,
                                          String closeText, ValueSource owner) {
    if (Dialogs.confirm(title, message, details, linkText, closeText, true, owner)) {
      new BrowserLinkAction(linkText, url, title, owner).execute();
    }
  }
}
