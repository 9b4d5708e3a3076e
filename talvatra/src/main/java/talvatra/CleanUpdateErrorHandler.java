/*
 * Reports clean-update outcomes per file. Each callback resolves the file to an entry through the
 * factory, then forwards either a failure carrying the error text or, for a successful update, a
 * begin event to the listener. Open and log errors are logged even when nothing gets reported.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.wc.ext.ISVNCleanUpdateHandler;

/**
 * Turns clean-update callbacks into working-copy listener entries.
 */
final class CleanUpdateErrorHandler implements ISVNCleanUpdateHandler {
  private final WorkingCopyListener statusReporter;
  private final StatusEntryFactory pathResolver;

  public CleanUpdateErrorHandler(WorkingCopyListener statusReporter, StatusEntryFactory pathResolver) {
    this.statusReporter = statusReporter;
    this.pathResolver = pathResolver;
  }

  /**
   * Always logged; reported to the listener only when the path resolves and a message exists.
   */
  public void onOpenError(File file, SVNErrorMessage errorMessage) {
    CommandTask.LOG.error("Open error " + file + " " + errorMessage);

    // A null entry means the factory could not resolve the path, so only the log line above
    // remains.
    LocationEntry2 entry = pathResolver.createAlternate(file, null);

    if (entry == null || errorMessage == null) {
      return;
    }

    statusReporter.onEntry(ChangeAction3.failed, entry, errorMessage.getMessage(), MessageSeverity.error);
  }

  /**
   * Follows the same flow as onOpenError: it is logged first, then reported as failed only with a
   * resolved entry and a message.
   */
  public void onLogError(File file, SVNErrorMessage errorMessage) {
    CommandTask.LOG.error("Log error " + file + " " + errorMessage);

    LocationEntry2 entry = pathResolver.createAlternate(file, null);

    if (entry == null || errorMessage == null) {
      return;
    }

    statusReporter.onEntry(ChangeAction3.failed, entry, errorMessage.getMessage(), MessageSeverity.error);
  }

  /**
   * A null message means success and is reported as updated; unknown paths are only logged.
   */
  public void onUpdate(File file, SVNErrorMessage errorMessage) {
    LocationEntry2 entry = pathResolver.createAlternate(file, null);

    if (entry == null) {
      CommandTask.LOG.warn("Update of unknown path " + file + " " + errorMessage);
      return;
    }

    if (errorMessage == null) {
      // Success is sent through onBegin with action updated and kind normal, not through onEntry.
      statusReporter.onBegin(new ResultEvent(ChangeAction3.updated, ChangeKind3.normal, entry, null, null, null));
      return;
    }

    // Update errors take the same failed, error-severity form as the open and log callbacks.
    statusReporter.onEntry(ChangeAction3.failed, entry, errorMessage.getMessage(), MessageSeverity.error);
  }
}
