/*
 * On each format change, renames the output file's extension first, then enables or disables the
 * XSLT chooser for the new format.
 */
package talvatra;

class ExportFormatListener implements MessageListener {
  final ExportDialog dialog;

  ExportFormatListener(ExportDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public void onMessage(ChangeEvent2 event) {
    this.dialog.updateOutputExtension();
    this.dialog.updateXsltVisibility();
  }
}
