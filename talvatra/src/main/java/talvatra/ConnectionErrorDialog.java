package talvatra;

import javax.swing.JButton;

/**
 * Tells that the license page's request for a free license failed, with the reason, the firewall
 * hint and the manual way. Retry (ManagedSession) hands the request to the page again; Cancel
 * leaves the wizard on the license page.
 */
final class ConnectionErrorDialog extends MessageDialogBase {
  final DocumentWindow2 extra;
  final ValueSource settings;
  final LicensePage owner;

  ConnectionErrorDialog(DocumentWindow2 wizard, ValueSource context, LicensePage page, String reason) {
    super(ERROR, LicenseMessages.licenseTitle(), LicenseMessages.requestFailedText(LicenseServer.getName()) + "\n\n" + reason,
        LicenseMessages.firewallHintText(LicenseServer.getName()) + "\n\n" + LicenseMessages.manualRequestText(LicenseServer.getName()));
    this.extra = wizard;
    this.settings = context;
    this.owner = page;
  }

  @Override
  protected JButton createButton(ButtonBar buttonBar, LayoutContext layoutContext) {
    JButton retry = buttonBar.createButton(new ManagedSession(this, LicenseMessages.retryLabel(), RESULT_OK), ButtonType.affirmation);
    layoutContext.register(retry);
    addButton(Messages2.getCancelText(), RESULT_CANCEL, ButtonType.cancel, buttonBar, layoutContext);
    return retry;
  }
}
