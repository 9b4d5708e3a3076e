/*
 * Offers the Export Backup command for either a file selection or a single versioned target. Both
 * paths fill ExportBackupPanel with the current options and, if the user confirms, schedule the
 * job that saveSettings returns. For files, a FileListCollector over the selected items feeds that
 * job directly. For a target, ExportTask2 is scheduled first; it scans the tree, fills an
 * ExportCollector, and then runs the saved job itself.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class ExportAction2 extends ConditionalAction {
  private final OptionsProvider optionsProvider;

  public static ExportAction2 create(ActionContext actionContext, OptionsProvider optionsProvider, Context context){
    // Returns null when repository information is unavailable, so callers must cope with a missing
    // action.
    if (!context.getRepositoryInfo().isAvailable())
      return null;
    return new ExportAction2(actionContext, optionsProvider, context);
  }

  private ExportAction2(ActionContext actionContext, OptionsProvider optionsProvider, Context context){
    super(actionContext, context);

    this.optionsProvider = Preconditions.check(optionsProvider);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList selectedFiles, TargetSet targetSet) {
    // Enabled for a non-empty file selection with a common root, or for a single versioned target.
    return (selectedFiles.getCount() > 0 && selectedFiles.getCommonRoot() != null) ||
            (targetSet.isSingle(true) && targetSet.isVersioned());
  }

  @Override
  protected void run(ActionContext actionContext, ItemList selectedFiles) {
    // The working-copy directory comes from the current selection; without an entry, the command
    // quietly does nothing.
    NodeInfo workingCopyEntry = NodeUtils.entryOf(actionContext.getSelection(false));
    if (workingCopyEntry == null)
      return;

    ExportBackupActionSettings settings = optionsProvider.getOptions();
    File workingCopy = workingCopyEntry.getPath().getFile();

    List files = selectedFiles.getItems();

    ValueSource owner = context.getOwner();
    ExportBackupPanel panel = new ExportBackupPanel(owner);
    panel.loadSettings(workingCopy, files, settings);

    if (!Dialogs.confirm(panel, owner))
      return;

    context.getJobManager().schedule(panel.saveSettings(new FileListCollector(files), settings));
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targetSet) {
    ExportBackupActionSettings settings = optionsProvider.getOptions();

    NodeInfo entry = targetSet.getSingleNode();
    RepoPath path = entry.getPath();
    File workingCopy = path.getFile();
    // An empty file list gives the panel only the directory, leaving the content to be found later
    // by ExportTask2.
    List files = Collections.emptyList();

    ValueSource owner = context.getOwner();
    ExportBackupPanel panel = new ExportBackupPanel(owner);
    panel.loadSettings(workingCopy, files, settings);

    if (!Dialogs.confirm(panel, owner))
      return;

    // The collector holds no source until ExportTask2 calls setSource, which it does before
    // running the task, so the task must not be scheduled on its own.
    ExportCollector collector = new ExportCollector();
    Callback task = panel.saveSettings(collector, settings);
		
    ExportTask2 exportTask = new ExportTask2(path.getRepositoryPath(), entry.getRoot(), context.getClientProvider(), owner, task, collector);
    context.getJobManager().schedule(exportTask);
  }
}
