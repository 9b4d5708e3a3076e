/*
 * Copies its entry list and localizes its message pattern at construction. execute then runs
 * processEntry on each entry in order and stops at the first exception. Because execute is final,
 * subclasses change only processEntry.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

/**
 * CommandTasks which iterate over a list of files and process each one of those can extend this class.
 */
public abstract class PerItemCommand implements CommandTask {
  private final String messagePattern;
  private final List entries;

  protected abstract void processEntry(RepoPath repoPath, ClientFactory enumeration, WorkingCopyListener listener, ScanListener2 filter, ExecutionSettings progressListener, CancelFlag2 cancelCheck) throws SVNException;

  protected PerItemCommand(List entries, String messagePattern) {
    this.entries = new ArrayList(entries);
    this.messagePattern = Messages2.localizePattern(messagePattern);
  }

  public final void execute(ClientFactory enumeration, WorkingCopyListener listener, ScanListener2 filter, ExecutionSettings progressListener, CancelFlag2 cancelCheck) throws SVNException {
    final ProgressIterator it = new ProgressIterator(entries, progressListener, messagePattern);
    while (it.hasNext()) {
      // The iterator itself is passed as the progress listener, so progress an entry reports is
      // scaled into that entry's slot. With 4 entries, a fraction of 0.5 during the third entry
      // gives (2 + 0.5) / 4 = 0.625.
      processEntry(it.nextEntry(), enumeration, listener, filter, it, cancelCheck);
    }
  }
}
