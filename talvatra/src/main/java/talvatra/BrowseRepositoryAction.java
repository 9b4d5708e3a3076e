/*
 * Opens the settings dialog against the location panel's settings store. If the user confirms and
 * the dialog yields a repository path, that path is copied into the panel's protocol, host, port
 * and path fields.
 */
package talvatra;

class BrowseRepositoryAction extends Action2 {
  final RepositoryLocationPanel owner;

  BrowseRepositoryAction(RepositoryLocationPanel repositoryLocationPanel) {
    this.owner = repositoryLocationPanel;
  }

  @Override
  public void run() {
    SettingsDialog profileSettingsDialog = new SettingsDialog();
    if (!Dialogs.confirm(profileSettingsDialog, this.owner.settingsStore)) {
      return;
    }
    // A confirmed dialog can still yield no path; in that case the panel keeps its current values.
    RepositoryPath formatter = profileSettingsDialog.getFormatter();
    if (formatter != null) {
      this.owner.applySvnUrl(formatter);
    }
  }
}
