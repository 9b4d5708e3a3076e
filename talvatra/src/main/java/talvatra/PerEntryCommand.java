/*
 * Base for SimpleCommands that process a fixed list of paths one by one. The list is copied and
 * the message pattern localized at construction. execute walks the list through a
 * ProgressIterator, so each entry updates progress and the message before processEntry runs; every
 * element must be a RepoPath, and the first exception stops the rest.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

public abstract class PerEntryCommand implements SimpleCommand {

  private final String messagePattern;
  private final ArrayList entries;

  protected abstract void processEntry(RepoPath repoPath,
                                       ClientFactory enumeration) throws SVNException;

  protected PerEntryCommand(final List entries,
                            final String messagePattern) {
    this.entries = new ArrayList(entries);
    this.messagePattern = Messages2.localizePattern(messagePattern);
  }

  @Override
  public void execute(final ClientFactory enumeration,
                      final ExecutionSettings progressListener,
                      final CancelFlag2 cancelCheck) throws SVNException {
    for (final Iterator iterator =
        new ProgressIterator(entries, progressListener, messagePattern);
        iterator.hasNext();) {
      processEntry((RepoPath)iterator.next(), enumeration);
    }
  }
}
