/*
 * Turns each log entry of a log run into a revision and offers it to every revision limiter. It
 * stops the run by throwing a cancellation once no limiter accepts more. Changed paths are sorted
 * and capped at a configurable count, and the message is marked when paths were dropped.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChangeListCollector implements LogEntryHandler {
  /**
   * Falls back to 1000 when the setting is absent.
   */
  private final static int MAX_FILE_COUNT = Settings2.getInt("talvatra.transaction.maximum-file-count", new Integer(
      1000));

  private final RevisionLimiter[] limiters;
  private final RepositoryLocation root;

  public ChangeListCollector(List limiters, RepositoryLocation root) {
    this.limiters = (RevisionLimiter[]) limiters.toArray(new RevisionLimiter[limiters.size()]);
    this.root = root;
  }

  public void process(SVNLogEntry2 entry) throws TransactionCancelledException {
    List sortedPaths = new ArrayList(entry.getPaths());
    Collections.sort(sortedPaths, LogPathComparator.INSTANCE);

    List changes = new ArrayList();
    // Only the first MAX_FILE_COUNT paths in sorted order become changes; e.g. 1500 paths with the
    // default keeps 1000.
    for (int i = 0; i < Math.min(sortedPaths.size(), MAX_FILE_COUNT); i++) {
      changes.add(LogRevision2.createChange(entry.getRevision(), (SVNLogPath) sortedPaths.get(i), root));
    }

    String message = entry.getMessage();
    if (sortedPaths.size() > MAX_FILE_COUNT) {
      message = "[File display limited]" + (message != null ? " " + message : "");
    }

    RepositoryLocation copyPath = entry.getCopyPath() != null
        ? root.resolve(RepositoryPath.of(entry.getCopyPath())) : null;
    LogRevision2 revision = new LogRevision2(entry.getAuthor(), entry.getDate(), message, entry.getRevision(), root,
        copyPath, changes);

    boolean cancelled = false;
    RevisionLimiter[] localLimiters = limiters;
    for (int i = 0; i < localLimiters.length; i++) {
      RevisionLimiter limiter = localLimiters[i];
      // The |= offers the revision to every limiter, even after one has already answered true.
      cancelled |= limiter.add(revision);
    }

    // no limiter wants further revisions, so stop the log run
    if (!cancelled) {
      throw new TransactionCancelledException();
    }
  }
}
