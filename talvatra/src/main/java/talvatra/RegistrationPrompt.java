/*
 * Supplies fixed registration texts and two callbacks: store passes a license result to the expiry
 * notifier, and register asks the user to restart and closes every window if the user confirms.
 */
package talvatra;

/**
 * Registration texts and actions for TalvaTra.
 */
public final class RegistrationPrompt implements RegistrationData {
  private final WindowManager session;
  private final Translator listener;
  private final ActionDescriber licenseInfo;

  public RegistrationPrompt(WindowManager session, Translator listener, ActionDescriber licenseInfo) {
    // Each constructor argument is checked for null, so the callbacks can use the fields directly.
    this.session = (WindowManager) Preconditions.checkNotNull(session);
    this.listener = (Translator) Preconditions.checkNotNull(listener);
    this.licenseInfo = (ActionDescriber) Preconditions.checkNotNull(licenseInfo);
  }

  public String getProductName() {
    return "TalvaTra";
  }

  public String getVersion() {
    return "Register TalvaTra Professional/Enterprise";
  }

  public String getTitle() {
    return "To use the professional features after the evaluation period, you need to purchase a TalvaTra Professional license.";
  }

  public String getMessage() {
    return "After purchase you have received an e-mail with an attached license file. Save the license file on your disk and select it below.";
  }

  public Translator getRequest() {
    return listener;
  }

  public void store(ValueSource valueSource, InfoResult infoResult) {
    LicenseExpiryNotifier.register(infoResult, listener, valueSource);
  }

  public void register(String title, ValueSource valueSource) {
    // The note names the exit action through licenseInfo. Only a confirmed dialog leads to
    // closeAll; otherwise the windows stay open.
    if (Dialogs.confirm(Dialogs.createDialog(MessageDialogBase.QUESTION, title,
        AbortMessages.getRestartNotice(), AbortMessages.getLicenseLaterNote(licenseInfo),
        AbortMessages.getExitNowLabel(), AbortMessages.getExitLaterLabel(), true, null), valueSource)) {
      session.closeAll();
    }
  }
}
