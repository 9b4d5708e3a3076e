/*
 * Saves the selected file entry to a local file. A lazily built, reused FileChooserDialog picks
 * the target and the keyword option, and an ExportFileTask is then handed to the model's handler.
 * create returns null when the selection's context is disabled.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class SaveFileAction extends NodeAction {
  private final RepositoryBrowserModel settings;
  private FileChooserDialog fileDialog;

  public static SaveFileAction create(BrowserSelection selection, RepositoryBrowserModel settings) {
    if (!selection.getContext().isEnabled()) {
      return null;
    }
    return new SaveFileAction(selection, settings);
  }

  private SaveFileAction(BrowserSelection selection, RepositoryBrowserModel settings) {
    super(selection);
    this.settings = settings;
    selection.addAction(this);
  }

  protected boolean isEnabledFor(@NotNull BrowserSelection selection) {
    return selection.getSingleEntry() != null;
  }

  protected void saveFile(@NotNull BrowserSelection selection) {
      RevisionNode entry = selection.getSingleEntry();
    // The operation is created before the dialog is shown, even if the user then cancels.
    ClientProvider operation = this.settings.createOperation();
    ValueSource listener = this.settings.getContext();
    if (this.fileDialog == null)  {
      this.fileDialog = new FileChooserDialog(listener);
    }

    // suggest the file name in the previously chosen directory
    File currentFile = this.fileDialog.getFormatter();
    File suggestedFile;
    if (currentFile != null) {
      // The entry's name is placed in the last chosen folder. For example, a previous choice of
      // out/a.txt and an entry named b.txt suggest out/b.txt.
      suggestedFile = new File(currentFile.getParentFile(), entry.getName());
    } else {
      // With no earlier choice the name is relative, and setSelectedFile makes it absolute against
      // the working directory.
      suggestedFile = new File(entry.getName());
    }

    this.fileDialog.setSelectedFile(suggestedFile);
    if (!Dialogs.confirm(this.fileDialog, listener)) {
      return;
    }

    File selectedFile = this.fileDialog.getFormatter();
    if (selectedFile == null) {
      return;
    }

    RepositoryLocation location = entry.resolveLocation();
    // A null revision makes the export resolve the latest revision at run time.
    Long revision = this.settings.getRevision();
    boolean expandKeywords = this.fileDialog.isExpandKeywords();
    this.settings.setHandler(new ExportFileTask(location, revision, selectedFile, expandKeywords, operation, listener, null));
  }

  @Override
  protected void execute(Condition action) {
    this.saveFile((BrowserSelection) action);
  }

  @Override
  protected boolean isEnabledFor(Condition action) {
    return this.isEnabledFor((BrowserSelection) action);
  }
}
