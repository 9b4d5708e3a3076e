package talvatra;

/**
 * A new request for the license page's free license, which Retry of ConnectionErrorDialog hands to
 * the page after a failed one.
 */
final class ConnectionSession extends LicenseDownloadTask {

  ConnectionSession(DocumentWindow2 wizard, ValueSource context, LicensePage page) {
    super(page.infoFile.getInfoFile(), context, wizard, page.editionInfo);
  }
}
