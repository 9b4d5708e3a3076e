package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Requests a free license of the edition from the license server (LicenseServer), stores what it
 * sends as the license file and moves the wizard on. A refused or failed request shows
 * ConnectionErrorDialog, whose Retry runs a new request (ConnectionSession), and the wizard stays on
 * the license page.
 */
class LicenseDownloadTask implements Callback {
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.license");

  private final File licenseFile;
  private final ValueSource context;
  private final DocumentWindow2 dialog;
  private final EditionInfo editionInfo;

  LicenseDownloadTask(File licenseFile, ValueSource context, DocumentWindow2 dialog, EditionInfo editionInfo) {
    this.licenseFile = licenseFile;
    this.context = context;
    this.dialog = dialog;
    this.editionInfo = editionInfo;
  }

  public void execute(ExecutionSettings settings, CancelFlag2 cancelFlag) {
    settings.setStatus(LicenseMessages.requestingText(LicenseServer.getName()));
    try {
      String license = LicenseServer.requestLicense(editionInfo.getEditionName());
      Files.write(licenseFile.toPath(), license.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      log.warn("License request failed", e);
      Dialogs.confirm(new ConnectionErrorDialog(dialog, context, dialog.saver, e.getMessage()), context);
      return;
    }
    dialog.onNext();
  }
}
