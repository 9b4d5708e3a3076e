/*
 * Confirms that the user wants to abort the evaluation. On the affirmative button it creates the
 * evaluation's info file, opens a browser page with a day count and hands off to the registration
 * data's restart prompt. createButton fixes the result codes that close later tests, and the
 * public constructor reads the enterprise flag so that both message texts name the right edition.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.JButton;

/**
 * Dialog that shows various remarks about aborting the evaluation mode.
 */
class AbortEvaluationDialog extends MessageDialogBase {
  private final ValueSource owner;
  private final AbstractInfoFile evaluation;
  private final RegistrationData registration;

  public AbortEvaluationDialog(AbstractInfoFile evaluation, ValueSource owner, RegistrationData registration) {
    // The enterprise flag has to be known before the super call, so it is computed here and passed
    // on to the private constructor, which feeds it to both the confirmation and the warning
    // texts.
    this(evaluation, owner, registration, evaluation.getInfo().isEnterprise());
  }

  private AbortEvaluationDialog(AbstractInfoFile evaluation, ValueSource owner, RegistrationData registration, boolean enterprise) {
    super(MessageDialogBase.QUESTION, AbortMessages.getAbortEvaluationKey(),
        AbortMessages.getAbortConfirmation(enterprise), AbortMessages.getAbortWarning(enterprise));

    this.evaluation = evaluation;
    this.owner = owner;
    this.registration = registration;

    setTitle(AbortMessages.getAbortEvaluationKey());
  }

  @Override
  protected JButton createButton(ButtonBar buttonBar, LayoutContext layoutContext) {
    // Result code 2 marks the affirmative button, and it is the only code close acts on; only this
    // first button receives the layout context.
    addButton(AbortMessages.getAbortEvaluationCaption(), 2, ButtonType.affirmation, buttonBar, layoutContext);
    // The Continue button returns result 1, which close passes straight to super.close without
    // side effects.
    return addButton(AbortMessages.getContinueLabel(), 1, ButtonType.cancel, buttonBar, null);
  }

  @Override
  protected void close(int result) {
    if (result == 2) {
      try {
        // Any IOException from here on skips the browser and registration steps, shows an error
        // and returns without calling super.close.
        File infoFile = evaluation.getInfoFile();
        FileUtil2.createParentDirectories(infoFile);
        infoFile.createNewFile();

        // 999 is sent when the info has no expiry date.
        int days = 999;

        Date expiryDate = evaluation.getInfo().getExpiryDate();
        if (expiryDate != null) {
          // The result is 31 minus the whole days left before expiry, with integer division
          // truncating toward zero: an expiry 10.5 days away gives 31 - 10 = 21, and a date
          // already past gives more than 31.
          days = 31 - (int) ((expiryDate.getTime() - System.currentTimeMillis()) / 86400000L);
        }

        BrowserLauncher.openUrl("http://www.vendor.example/downgrade-uninstall.html?type=downgrade&days=" + days);

        // Runs only after the info file exists and the page has opened; this shows the restart
        // prompt.
        registration.register(AbortMessages.getAbortEvaluationKey(), owner);
      } catch (IOException error) {
        Dialogs.showError(AbortMessages.getAbortEvaluationKey(), RegisterMessages.registerErrorText(), RegisterMessages.detailsText(error.getMessage()), owner);
        return;
      }
    }

    super.close(result);
  }
}
